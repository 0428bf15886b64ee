// Stand-in for RxHttp's SimpleParser<T>: turns a JSON response body into T with Gson.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class d_2<T> {

    private static final Gson GSON = new Gson();

    private final Type type;

    protected d_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public d_2(Type type) {
        this.type = type;
    }

    public T onParse(String body) {
        return GSON.fromJson(body, type);
    }
}
