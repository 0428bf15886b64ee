/*
 * Base activity that puts a banner into a bannerView container on creation and lets subclasses run
 * an action only after an ad step has ended. All timing and lock fields are static, so every
 * activity shares one banner interval, one close cooldown and one pending class name. A subclass
 * calls showAd or checkAccessAndProceed, which stores its class name; AdManager later posts
 * AdCloseEvent, and the activity whose class matches clears the name and runs onAdDismissed.
 * onAdDismissed then calls five hooks in a fixed order.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pelvelor.sex.zepicsel.R;
import com.pelvelor.sex.zepicsel.base.BaseActivity;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {
    /**
     * 记录当前触发广告的页面类名，广告关闭后只响应同一个页面
     */
    public static String currentAdClassName;
    /**
     * Banner广告间隔时间：120秒
     */
    public static long adIntervalMillis = 120 * 1000;
    public static long pendingAdTime = 0;
    /**
     * 上次请求Banner广告的时间，使用 static 保证跨 Activity 共享
     */
    public static long lastAdShownTime = 0;
    /**
     * 上次全屏广告关闭的时间，间隔内不再展示全屏广告
     */
    public static long lastCloseTime = 0;

    /** The last full-screen ad closed less than the interval ago: no other one yet. */
    public static boolean inCloseCooldown() {
        // Example: an ad closed at time t keeps this true until t + 120 000 ms; the initial
        // lastCloseTime of 0 makes it false from the start.
        return System.currentTimeMillis() - lastCloseTime < adIntervalMillis;
    }


    /**
     * 尝试展示Banner广告，仅在广告可用且距离上次展示超过120秒时展示
     *
     * @param container 广告容器ViewGroup
     */
    private void showBannerIfAllowed(ViewGroup container) {
        if (!AdConfig.adEnabled) {
            return;
        }
        if (AdConfig.adBlocked) {
            return;
        }
        // 华为渠道且 adMode == 5 时不展示Banner广告
        if (AdConfig.isHuawei()&&AdConfig.adMode == 5) {
            return;
        }
        // 检查是否超过间隔时间
        long currentTime = System.currentTimeMillis();
        // Shared by all activities: a banner requested in one screen at t blocks banners in every
        // screen until t + 120 s, even if that request later fails.
        if (currentTime - lastAdShownTime >= adIntervalMillis) {
            // 先更新上次广告展示时间，再调用广告
            lastAdShownTime = System.currentTimeMillis();
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.showBanner(container);
        }
    }

    /** 在给定容器中展示Banner广告，规则同 showBannerIfAllowed */
    protected void showSecondPage_SmallBanner(ViewGroup container) {
        showBannerIfAllowed(container);
    }

    /**
     * 广告关闭事件回调，只有当前 Activity 是广告触发者时才处理跳转
     * className 完全匹配时才执行后续逻辑，确保多 Activity 同时响应时只执行一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(AdCloseEvent event) {
        // 只有触发广告的 Activity 才处理，防止其他 Activity 重复响应
        if (getClass().getName().equals(currentAdClassName)) {
            currentAdClassName = null; // 重置锁，允许下次广告正常触发
            onAdDismissed();
        }
    }

    /**
     * 广告关闭/未展示后的回调
     * 子类重写此方法来处理跳过广告后的跳转逻辑
     */
    protected void onAdDismissed() {
        // All five hooks run in this order on every dismissal; the base versions do nothing, so a
        // subclass that overrides any one of them gets the same callback point.
        onRestoreState();
        onLayoutReady();
        onPostLayout();
        afterLayout();
        adCloseCallBack();
    }

    /**
     * 广告关闭后继续被广告拦下的操作，子类按需重写其一
     */
    protected void onRestoreState() {
    }

    protected void onLayoutReady() {
    }

    protected void onPostLayout() {
    }

    protected void afterLayout() {
    }

    protected void adCloseCallBack() {
    }

    /**
     * 先展示一条全屏广告，关闭后继续（onAdDismissed）；配置关闭广告时立即继续
     */
    protected void showAd() {
        if (!AdConfig.adEnabled) {
            // With ads switched off, the continuation runs at once here, without EventBus or the
            // stored class name.
            onAdDismissed();
            return;
        }
        // Stored before the request because AdManager.showAd may post AdCloseEvent at once, for
        // instance during the close cooldown, and the name must already match when that event
        // arrives.
        currentAdClassName = getClass().getName();
        AdManager.getInstance().showAd(this);
    }

    protected void showInterstitialAd() {
        showAd();
    }

    protected void showVideoAd() {
        showAd();
    }

    protected void showAdThenCompress() {
        showAd();
    }

    protected void onCompress() {
        showAd();
    }


    /**
     * 检查广告/登录/VIP状态并执行相应操作
     * - 广告开启且未屏蔽时：显示广告，关闭后回调 onAdDismissed()
     * - 未登录时：跳转到登录页面
     * - 已登录但非VIP时：跳转到VIP页面
     * - 已登录且是VIP时：直接回调 onAdDismissed()
     */
    protected void checkAccessAndProceed() {
        // 广告开启且未屏蔽 - 尝试显示广告
        if (AdConfig.adEnabled && !AdConfig.adBlocked) {
            // Stored before handing off, so the AdCloseEvent posted through LoginGate finds this
            // class.
            currentAdClassName = this.getClass().getName();
            AdManager adManager = AdManager.getInstance();
            // Passes the activity field inherited from BaseActivity.
            adManager.setActivity(this.activity);
            adManager.showInterstitial();
            return;
        }

        // 未登录 - 跳转到登录页面
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(this, true);
            return;
        }

        // 已登录 - 判断是否VIP
        if (UserManager.getInstance().isVip()) {
            // A logged-in VIP continues straight away, the same as after a closed ad.
            onAdDismissed();
            return;
        }

        // 非VIP 跳转 VIP 页面
        activity.startActivity(new Intent(activity, VipActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any showAd call, since onAdClose receives AdCloseEvent only through this
        // subscription.
        registerEventBus();

        // 尝试初始化Banner广告容器
        ViewGroup bannerContainer = findViewById(R.id.bannerView);
        // Layouts without bannerView simply show no banner.
        if (bannerContainer != null) {
            showBannerIfAllowed(bannerContainer);
        }
    }
}
