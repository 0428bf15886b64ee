// Stand-in for RxHttp (the RxHttp class its annotation processor generates): entry points for requests.
package rxhttp.wrapper.param;

import android.util.Log;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RxHttp {

    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(true, url);
    }

    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam(false, url);
    }

    // Server setting: -Dzepicsel.server=<base URL> takes relative paths and every absolute URL (path and query kept).
    static HttpUrl resolve(String url) {
        String server = System.getProperty("zepicsel.server");
        HttpUrl base = HttpUrl.get(server != null ? server : "http://203.0.113.10/");
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute == null) {
            return base.resolve(url);
        }
        if (server == null) {
            return absolute;
        }
        return absolute.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    static void log(String message) {
        if (debug) {
            Log.d("RxHttp", message);
        }
    }
}
