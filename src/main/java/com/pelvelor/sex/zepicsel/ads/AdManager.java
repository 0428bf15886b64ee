/*
 * Loads and shows ads through the SDK's TTAdNative, and reports the end of a full-screen ad step
 * by posting AdCloseEvent on EventBus, which BaseAdActivity and BaseAdFragment listen for. The
 * singleton is held only by a WeakReference: once no caller keeps it, it may be collected, and
 * getInstance then builds a new one whose activity is unset. adNative is created once AdSdkHolder
 * reports ready, either in the constructor or on a later getInstance call, and the show methods
 * return early while it or the activity is missing. Callers set the host with setActivity before
 * showBanner or showInterstitial; showAd sets it itself.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity;
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginGate;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告管理类
 * 负责广告的展示和管理
 * 
 * 使用 WeakReference 持有单例
 */
public class AdManager {

    // 使用 WeakReference 持有单例，不会造成内存泄漏
    private static WeakReference<AdManager> instanceRef = new WeakReference<>(null);

    private TTAdNative adNative = null;
    /**
     * The host used for the screen width, the dislike dialog and the interstitial flow; it is held
     * strongly for as long as this manager lives.
     */
    private Activity activity = null;


    private AdManager() {
        // 广告 SDK 就绪时创建 TTAdNative
        if (AdSdkHolder.isReady()) {
            adNative = AdSdkHolder.getAdManager().createAdNative(App.getInstance());
        }

    }

    /**
     * 发送广告关闭事件
     */
    private void sendAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * 获取广告管理器实例（单例模式）
     */
    public static AdManager getInstance() {
        // A cleared reference yields null here, which leads to a fresh instance rather than an
        // error.
        AdManager instance = instanceRef.get();
        if (instance == null) {
            instance = new AdManager();
            instanceRef = new WeakReference<>(instance);
        }
        // 广告 SDK 可能在 AdManager 首次创建后才初始化完成，补充创建 adNative
        if (instance.adNative == null && AdSdkHolder.isReady()) {
            instance.adNative = AdSdkHolder.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    /**
     * 设置当前Activity（用于在不同Activity中使用广告）
     * 
     * @param activity Activity 实例
     * @return AdManager 实例，支持链式调用
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 展示Banner广告（横幅广告）
     * 
     * @param container 广告容器 ViewGroup
     */
    public void showBanner(ViewGroup container) {
        // 检查广告是否启用
        if (!AdConfig.adEnabled || AdConfig.adBlocked || adNative == null || activity == null || activity.isFinishing()) {
            return;
        }

        //获取屏幕宽度
        float dpwidth = ScreenUtil.getScreenWidthDp(activity);
        // 构建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(dpwidth, (float) (dpwidth * 0.15))
                .build();


        //请求广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                if (list.get(0) == null) {
                    return;
                }
                // Only the first of the up to three requested ads is used; the slot asked for a
                // view as wide as the screen in dp and 15% as tall, e.g. 360 by 54 dp.
                TTNativeExpressAd ad = list.get(0);
                //设置轮播时间
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Rendering replaces whatever the container held, so repeated banner loads
                        // never stack views; with a null container the rendered view is left
                        // unattached.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }

                    }
                });

                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // The custom dialog is attached only when there are reasons to list and the host
                // is still alive; choosing a reason empties the container, which removes the
                // banner.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty() &&
                        activity != null && !activity.isFinishing()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setFilterSelectListener(filterWord -> {
                        container.removeAllViews();
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // The container is filled only from onRenderSuccess, not by this call.
                ad.render();
            }
        });
    }

    /**
     * 展示一条全屏视频广告，关闭（或加载失败、间隔未到、广告关闭）后发送广告关闭事件
     */
    public void showAd(Activity activity) {
        // Stores the given activity first, so the field points at it even when the method exits
        // early.
        setActivity(activity);
        // Each refusal, including a full-screen ad closed less than adIntervalMillis ago, still
        // posts AdCloseEvent, so the waiting screen continues as if an ad had been shown and
        // closed; adBlocked is not checked here.
        if (!AdConfig.adEnabled || adNative == null || activity == null || activity.isFinishing()
                || BaseAdActivity.inCloseCooldown()) {
            sendAdCloseEvent();
            return;
        }
        // The full-screen video request uses the feed code id and asks for a single ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showAd code==" + code + ", message = " + message);
                // A failed load also posts the event, so a load error never leaves the caller
                // waiting.
                sendAdCloseEvent();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        // Recording the close time starts the cooldown read by
                        // BaseAdActivity.inCloseCooldown; only a closed ad sets it, not a failed
                        // load.
                        BaseAdActivity.lastCloseTime = System.currentTimeMillis();
                        sendAdCloseEvent();
                    }
                });
                // This is the method parameter, which is the same object setActivity stored above.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 广告开启且未屏蔽时经 LoginGate 处理后发送广告关闭事件，
     * 否则走登录/VIP判断或直接发送广告关闭事件
     */
    public void showInterstitial() {
        // Unlike showAd, a missing or finishing host returns here without posting any event.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 广告开启且未屏蔽时才走广告流程
        if (AdConfig.adEnabled && !AdConfig.adBlocked) {
            // No ad is requested on this path: LoginGate receives the activity, with
            // sendAdCloseEvent as the action to run.
            LoginGate.runWithLogin(activity, this::sendAdCloseEvent);
        }else {
            // 广告未开启或被屏蔽
            if (AdConfig.adEnabled) {
                // 广告开启但被屏蔽：跳过广告，走登录/VIP判断
                if (!UserManager.getInstance().isLoggedIn()) {
                    // On this branch and the VIP one, no AdCloseEvent is posted, so a stored class
                    // name stays set until a later event.
                    LoginIndexActivity.start(activity, true);
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            }else {
                sendAdCloseEvent();
            }
        }
    }



}
