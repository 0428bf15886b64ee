/*
 * Base activity that wires ads and membership prompts into every screen that extends it. On
 * creation it registers for events and, if the layout has a banner container, asks AdManager for a
 * banner, limited by AdConfig flags and a shared two-minute throttle. Subclasses start a full ad
 * through beginAdSession or beginAdSessionIfNeeded, which store the current class name in the
 * static adShownClassName. When an AdCloseEvent arrives, only instances whose class name matches
 * clear that field and get onAdClosed. A VIP user event reaches onVipStatusChanged in the same
 * way, and a tagged EventBusBean opens a dialog that leads to VipCenterActivity.
 */
package com.pelvelor.sex.zepicsel.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvelor.sex.zepicsel.R;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.ads.AdCloseEvent;
import com.pelvelor.sex.zepicsel.ads.AdConfig;
import com.pelvelor.sex.zepicsel.ads.AdManager;
import com.pelvelor.sex.zepicsel.base.BaseActivity;
import com.pelvelor.sex.zepicsel.dialog.VipExpireDialog;
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean;
import com.pelvelor.sex.zepicsel.loginAndVip.model.UserEvent;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipCenterActivity;
import com.pelvelor.sex.zepicsel.util.Analytics;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Shared by every AdActivity and AdFragment, so it records only the most recent ad requester.
     * Matching is by class name, so two live instances of the same class both react to one close
     * event.
     */
    public static String adShownClassName;
    /**
     * 1000 * 60 * 2 = 120000 ms between banner loads.
     */
    public static long adIntervalMillis = 1000 * 60 * 2;
    public static long lastAdCheckTime = 0;
    /**
     * Static, so the throttle covers all activities together rather than each screen separately.
     */
    public static long lastAdShowTime = 0;
    /** Set by refreshAfterAd: the next onAdClosed refreshes the view. */
    private boolean refreshPending;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Events from ads started by other classes are ignored; clearing the name first means a
        // repeated close event does not fire onAdClosed twice.
        if (getClass().getName().equals(adShownClassName)) {
            adShownClassName = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // Only reacts when the user is now VIP, and only in the class that started the current ad.
        if (UserManager.getInstance().isVip()) {
            if (getClass().getName().equals(adShownClassName)) {
                onVipStatusChanged();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doBaseEvent(EventBusBean eventBean) {
        Log.d("testXX", "doEvent :" + eventBean.getTag());
        // Every other tag is only logged here.
        if (eventBean.getTag() == 99999) {
            new VipExpireDialog(mContext, R.drawable.shape_r20_fda300_fd6d00, integer -> {
                VipCenterActivity.launch(mContext);
                return null;
            }).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the banner load so this instance can receive events from the
        // start.
        registerEventBus();
        ViewGroup adContentView = findViewById(R.id.bannerView);
        // Layouts without the container view get no banner, and the throttle time is left
        // untouched.
        if (null != adContentView) {
            loadAd(adContentView);
        }
    }

    /*===========下面是广告相关=============*/
    private void loadAd(ViewGroup adContentView) {
        /* 广告不展示 */
        if (!AdConfig.adEnabled || AdConfig.adBlocked) {
            return;
        }
        /* 广告隐藏 */
        if (AdConfig.adMode == 5)
            return;
        /* 广告间隔验证 */
        if (System.currentTimeMillis() - lastAdShowTime < adIntervalMillis)
            return;
        // Stamped before the banner is requested, so a request that fails still starts a new
        // interval.
        lastAdShowTime = System.currentTimeMillis();
        AdManager adManager = AdManager.getInstance();
        // The activity is set before showBanner, which then works against this screen.
        adManager.setActivity(this);
        adManager.showBanner(adContentView);
    }

    /**
     * Finishes a refreshAfterAd; subclasses override it to continue once an ad closes or is skipped.
     */
    protected void onAdClosed() {
        if (refreshPending) {
            refreshPending = false;
            refreshView();
        }
    }

    /** Points the ad manager at this screen before it asks for a full-screen ad. */
    protected void initAd() {
        AdManager.getInstance().setActivity(this);
    }

    /** A full-screen ad (skipped as beginAdSessionIfNeeded allows), then refreshView. */
    protected void refreshAfterAd() {
        refreshPending = true;
        beginAdSessionIfNeeded(getClass().getSimpleName());
    }

    /** Reloads the banner (within the banner interval) after the screen changed. */
    protected void refreshView() {
        ViewGroup adContentView = findViewById(R.id.bannerView);
        if (null != adContentView) {
            loadAd(adContentView);
        }
    }

    /** The action is for VIP members: offers the VIP centre. */
    protected void showVipDialog() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("该功能为会员专享，开通会员后即可使用")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("开通会员", (dialog, index) -> {
                    dialog.dismiss();
                    VipCenterActivity.launch(mContext);
                })
                .show();
    }

    protected void onVipStatusChanged() {

    }

    protected void beginAdSessionIfNeeded(String adKey) {
        // When the ad is skipped, onAdClosed runs at once, so callers can use the same
        // continuation for both outcomes.
        if (Analytics.shouldSkipAd(adKey)) {
            onAdClosed();
        } else {
            // Must be set before showAd so the later AdCloseEvent matches this class.
            adShownClassName = getClass().getName();
            AdManager.getInstance().showAd(mActivity);
        }
    }

    protected void beginAdSession() {
        // Always shows an ad, with no skip check; it only records the request first.
        Analytics.recordAdRequest();
        adShownClassName = getClass().getName();
        AdManager.getInstance().showAd(mActivity);
    }

    /*========广告相关结束=======*/
}
