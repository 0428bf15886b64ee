/*
 * Fragment counterpart of BaseAdActivity with the same ad gate: it stores its class name in
 * BaseAdActivity.currentAdClassName, hands its host activity to AdManager, and continues in
 * onAdDismissed when the matching AdCloseEvent arrives. Because the lock field is shared,
 * fragments and activities compete for one pending slot, and the name stored last wins. Here
 * onAdDismissed calls only two hooks, onAdClosed and then launchPickerDelayed.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.content.Intent;
import android.os.Bundle;

import com.pelvelor.sex.zepicsel.base.BaseFragment;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 版广告基类。
 * AdCloseEvent 走同一条 EventBus 订阅机制，业务类可以直接重写 onAdDismissed() 做跳转。
 */
public abstract class BaseAdFragment extends BaseFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(AdCloseEvent event) {
        // Clears the shared name before continuing, so any other subscriber handling the same
        // event afterwards no longer matches.
        if (getClass().getName().equals(BaseAdActivity.currentAdClassName)) {
            BaseAdActivity.currentAdClassName = null;
            onAdDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes in onCreate, so the fragment receives close events only once it has been
        // created.
        registerEventBus();
    }

    protected void onAdDismissed() {
        onAdClosed();
        launchPickerDelayed();
    }

    /**
     * 广告关闭后继续被广告拦下的操作，子类按需重写其一
     */
    protected void onAdClosed() {
    }

    protected void launchPickerDelayed() {
    }

    /**
     * 先展示一条全屏广告，关闭后继续（onAdDismissed）；配置关闭广告时立即继续
     */
    protected void showAd() {
        if (!AdConfig.adEnabled) {
            onAdDismissed();
            return;
        }
        BaseAdActivity.currentAdClassName = getClass().getName();
        // getActivity() returns null for a detached fragment; AdManager.showAd then posts
        // AdCloseEvent at once, and onAdDismissed runs immediately.
        AdManager.getInstance().showAd(getActivity());
    }

    protected void checkAccessAndProceed() {
        if (AdConfig.adEnabled && !AdConfig.adBlocked) {
            BaseAdActivity.currentAdClassName = getClass().getName();
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(getActivity());
            adManager.showInterstitial();
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(getActivity(), true);
            return;
        }

        if (UserManager.getInstance().isVip()) {
            onAdDismissed();
            return;
        }

        startActivity(new Intent(getActivity(), VipActivity.class));
    }
}
