// Stand-in for RxHttp's SimpleParser<T>: turns a JSON response body into T with Gson.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class SimpleParser<T> {

    private static final Gson GSON = new Gson();

    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    public T onParse(String body) {
        return GSON.fromJson(body, type);
    }
}
