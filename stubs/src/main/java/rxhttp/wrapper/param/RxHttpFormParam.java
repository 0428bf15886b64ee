// Stand-in for RxHttp's generated RxHttpFormParam: a form POST (or a GET with query) over OkHttp as an Observable.
package rxhttp.wrapper.param;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Sends a form POST, or a GET with the fields as query parameters, through RxHttp's client when
 * subscribed, on the io scheduler. It keeps each successful body under a cache key of method, URL
 * and non-excluded fields, and answers from that cache only when the network call throws.
 */
public class RxHttpFormParam {

    private final boolean post;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();

    RxHttpFormParam(boolean post, String url) {
        this.post = post;
        this.url = url;
    }

    /** Adds a form field (a query parameter for get). */
    public RxHttpFormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttpFormParam addAll(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public RxHttpFormParam addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<>(type));
    }

    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        return Observable.fromCallable(() -> parser.onParse(execute())).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        HttpUrl target = RxHttp.resolve(url);
        Request.Builder request = new Request.Builder().headers(headers.build());
        StringBuilder cacheKey = new StringBuilder(post ? "POST " : "GET ").append(target);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), text(e.getValue()));
            }
            request.url(target).post(form.build());
        } else {
            HttpUrl.Builder query = target.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), text(e.getValue()));
            }
            request.url(query.build());
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!RxHttpPlugins.isExcluded(e.getKey())) {
                cacheKey.append('&').append(e.getKey()).append('=').append(text(e.getValue()));
            }
        }
        Request call = request.build();
        Response response;
        try {
            response = RxHttp.client.newCall(call).execute();
        } catch (IOException networkFailed) {
            String cached = RxHttpPlugins.read(cacheKey.toString());
            if (cached == null) {
                throw networkFailed;
            }
            RxHttp.log(call.method() + " " + call.url() + " failed, answered from cache");
            return cached;
        }
        try (ResponseBody body = response.body()) {
            String text = body.string();
            RxHttp.log(call.method() + " " + call.url() + " -> " + response.code() + " " + text);
            if (!response.isSuccessful()) {
                // A status outside 2xx throws a plain IOException here, unlike RxHttp, which
                // throws its HttpStatusCodeException.
                throw new IOException("HTTP " + response.code() + " " + call.url());
            }
            RxHttpPlugins.write(cacheKey.toString(), text);
            return text;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
