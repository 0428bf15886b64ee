package com.pelvelor.sex.zepicsel.util;

import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.ads.AdConfig;
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity;
import com.umeng.analytics.MobclickAgent;

/** Ad-request bookkeeping and event logging: whether a gated action may skip its ad. */
public class Analytics {
    /** No ad when the config closed ads or the last full-screen ad closed within the interval. */
    public static boolean shouldSkipAd(String adKey) {
        logEvent(adKey);
        return !AdConfig.adEnabled || AdConfig.adBlocked || BaseAdActivity.inCloseCooldown();
    }

    public static boolean shouldSkipAd(int adId, int freqCtrl) {
        return shouldSkipAd(String.valueOf(adId));
    }

    public static void recordAdRequest() {
        logEvent("ad_request");
    }

    public static void record(String event) {
        logEvent(event);
    }

    public static void logEvent(String event) {
        MobclickAgent.onEvent(App.getInstance(), event);
    }
}
