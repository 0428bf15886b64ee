// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): init, start and the current config's data (getConfigData).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static boolean initialized;
    private static boolean ready;
    private static String data;

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig config) {
        initialized = !TextUtils.isEmpty(config.appId);
        if (initialized) {
            data = config.data;
        }
        return initialized;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                ready = true;
                callback.success();
            } else {
                callback.fail(4000, "init failed: no appId");
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static void updateAdConfig(TTAdConfig config) {
        if (config.data != null) {
            data = config.data;
        }
    }

    public static String getConfigData() {
        return data;
    }
}
