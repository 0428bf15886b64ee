/*
 * initHttp sets up the client RxHttp uses. Cookies persist in an RxHttpCookie folder under the
 * app's external cache directory, connect, read and write each time out after 10 seconds, and
 * debug logging is on.
 */
package com.pelvelor.sex.zepicsel.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpInit {

    static {
        new OkHttpClient.Builder()
                .build();
    }

    public static void initHttp(Application application) {
        File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                //添加Cookie持久化Jar类
                .cookieJar(new CookieStore(cacheDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        RxHttp.init(builder.build());

        RxHttp.setDebug(true, true);

        File cacheDir2 = new File(application.getExternalCacheDir(), "RxHttpCache");
        int maxSize = 100 * 1000;
        // maxSize is 100 * 1000 = 100000. Responses are cached under RxHttpCache; each request
        // goes to the network first and is answered from the cache only when that fails.
        RxHttpPlugins.setCache(cacheDir2, maxSize, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // A parameter named time is left out of cache keys, so requests that differ only in it
        // share one cached response.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
