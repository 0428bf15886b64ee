/*
 * Fragment version of AdActivity's ad session logic. It writes the same static
 * AdActivity.adShownClassName, so activities and fragments compete for one slot, and whoever wrote
 * it last receives the close callback. Sessions are started by key, by id with a frequency value,
 * or unconditionally. A skipped ad calls onAdClosed directly, so subclasses continue through one
 * path either way.
 */
package com.pelvelor.sex.zepicsel.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelvelor.sex.zepicsel.ads.AdCloseEvent;
import com.pelvelor.sex.zepicsel.ads.AdManager;
import com.pelvelor.sex.zepicsel.base.BaseFragment;
import com.pelvelor.sex.zepicsel.util.Analytics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    protected void beginAdSessionIfNeeded(String adKey) {
        if (Analytics.shouldSkipAd(adKey)) {
            onAdClosed();
        } else {
            AdActivity.adShownClassName = getClass().getName();
            AdManager.getInstance().showAd(mActivity);
        }
    }

    protected void beginAdSessionIfNeeded(int adId) {
        // Uses 2 as the default frequency value for the id-based check.
        beginAdSessionIfNeeded(adId, 2);
    }

    protected void beginAdSessionIfNeeded(int adId, int freqCtrl) {
        if (Analytics.shouldSkipAd(adId, freqCtrl)) {
            onAdClosed();
        } else {
            AdActivity.adShownClassName = getClass().getName();
            AdManager.getInstance().showAd(mActivity);
        }
    }

    protected void beginAdSession() {
        // Records the request, then shows the ad with no skip check.
        Analytics.recordAdRequest();
        AdActivity.adShownClassName = getClass().getName();
        AdManager.getInstance().showAd(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matches only when this fragment's class started the latest ad; the field is cleared
        // before onAdClosed so a repeated event does nothing.
        if (getClass().getName().equals(AdActivity.adShownClassName)) {
            AdActivity.adShownClassName = null;
            onAdClosed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate so the close event can be received for ads this fragment starts.
        registerEventBus();
    }

    protected void onAdClosed() {
    }

}
