/*
 * Starts the ad SDK behind a static initialized flag: init builds the config and initializes the
 * SDK once, then calls start or, if the SDK is already ready, reports success directly. The
 * personalised-ads choice is kept in the ADNotice preferences. It is sent to the SDK as a
 * one-entry JSON array, both at first init and whenever setAdNoticeOpen changes it. The custom
 * controller turns off the SDK's use of phone state, external storage writes and Android ID. The
 * remaining helpers read ad and channel state for callers.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲 SDK 的初始化与个性化广告开关。
 */
public class AdSdkHolder {
    /**
     * Holds the result of TTAdSdk.init. While it is false, each init call tries again; once it is
     * true, later calls go straight to start.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        // Personalised-ads data is read from the stored preference at build time, so the first
        // init uses whatever the user chose earlier.
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isNoticeOpen()))
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    private static void initSdk(TTAdSdk.Callback callback) {
        if (!initialized) {
            initialized = TTAdSdk.init(App.getInstance(), buildConfig());
        }
        startSdk(callback);
    }

    private static void startSdk(final TTAdSdk.Callback initCallback) {
        // An already-ready SDK reports success synchronously on the caller's thread, without
        // calling start again.
        if (TTAdSdk.isSdkReady()) {
            // A null callback is tolerated on every path.
            if (initCallback != null) {
                initCallback.success();
            }
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                if (initCallback != null) {
                    initCallback.fail(code, msg);
                }
            }

            @Override
            public void success() {
                if (initCallback != null) {
                    initCallback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 个性化广告设置：1=开启 0=关闭
     */
    private static String buildPersonalAdsData(boolean open) {
        // For open = true this yields [{"name":"personal_ads_type","value":"1"}]; on a JSON
        // exception it prints the stack trace and returns an empty string.
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", "personal_ads_type");
            object.put("value", open ? "1" : "0");
            array.put(object);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否提供个性化广告开关：仅在广告开启时
     */
    public static boolean opNoticeState() {
        // Mirrors AdConfig.adEnabled at the moment of the call.
        return AdConfig.adEnabled;
    }

    public static boolean isNoticeOpen() {
        // Personalised ads default to on until the user turns them off.
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * 初始化穿山甲 SDK（已初始化时只等待 SDK 就绪）
     */
    public static void init(TTAdSdk.Callback callback) {
        initSdk(callback);
    }

    public static boolean isReady() {
        // Needs both a successful init in this class and the SDK's own ready state.
        return initialized && TTAdSdk.isSdkReady();
    }

    /**
     * 当前渠道是否为 vivo、xiaomi 或 baidu
     */
    public static Boolean isRestrictedChannel() {
        String channel = App.getInstance().getString(R.string.CHANNEL_VALUE);
        // Only exact, case-sensitive matches count; any other value gives false.
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

    public static void setAdNoticeOpen(boolean open) {
        // Persists the choice first, then applies a config carrying only the data field to the
        // running SDK; later inits pick the stored value up through isNoticeOpen.
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", open).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(open))
                .build());
    }
}
