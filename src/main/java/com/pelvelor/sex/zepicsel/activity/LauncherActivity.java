/*
 * Runs the launch screen: it fetches a remote config, writes the parsed values into static fields
 * of AdConfig and BaseAdActivity, then after a 500 ms delay starts the ad SDK and either shows a
 * full-screen splash ad or opens MainActivity. init chooses one of two config requests. Both
 * requests share retryCount, and both continue into proceedAfterConfig once a response arrives or
 * three attempts have failed. SDK callbacks are moved to the UI thread before any view or
 * navigation work. The flow ends in goToMain, which starts MainActivity and finishes this
 * activity.
 */
package com.pelvelor.sex.zepicsel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pelvelor.sex.zepicsel.R;
import com.pelvelor.sex.zepicsel.ads.AdConfig;
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder;
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity;
import com.pelvelor.sex.zepicsel.ads.ScreenUtil;
import com.pelvelor.sex.zepicsel.base.BaseActivity;
import com.pelvelor.sex.zepicsel.data.AppConfig;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 启动页：拉取广告配置 → 初始化穿山甲 SDK → 展示开屏广告或进入主页。
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Attempt counter shared by fetchAdConfig and fetchAppConfig; it starts at 1 and is never
     * reset. Traced: an error at 1 sets it to 2 and retries, an error at 2 sets it to 3 and
     * retries, and an error at 3 passes the > 2 test and proceeds, so there are at most three
     * requests.
     */
    private int retryCount = 1;
    /**
     * Splash ad container, assigned by LauncherActivity_ViewBinding; it is made visible only once
     * an ad has rendered.
     */
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;

    /** 进入主页面。 */
    private void goToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    /**
     * The splash container is bound by the generated view binding; it is used in loadSplashAd and
     * onDestroy.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition, and because goToMain calls finish,
        // this also covers the hand-off into MainActivity.
        overridePendingTransition(0, 0);
    }

    /**
     * 拉取广告配置（api/queryConfigByKey，key 为广告 appId），结束后进入 proceedAfterConfig()。
     */
    private void fetchAdConfig() {
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", AdConfig.getAppId());
        // RxLife.asOnMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        param.asClass(AdConfigModel.class)
                .to(RxLife.asOnMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // After the third failed request the flow continues with whatever AdConfig
                        // already holds.
                        if (retryCount > 2) {
                            proceedAfterConfig();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }

                    // The flow is continued from onNext, so nothing is needed here.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel config) {
                        // Only a 200 code with a non-null obj map takes the detailed path; every
                        // other response is decided by closeAd alone.
                        if (config.getCode() == 200) {
                            Map<String, String> data = config.getObj();
                            if (data != null) {
                                // 状态为 0 且当前渠道对应的版本为 3.4.1 时关闭广告
                                String weStatus = data.get("status");
                                // The channel name read from resources is used as a key into the
                                // returned map.
                                if ("0".equals(weStatus) && "3.4.1".equalsIgnoreCase(data.get(getString(R.string.CHANNEL_VALUE)))) {
                                    AdConfig.adEnabled = false;
                                }
                                // adMode starts from the response's vacationNormal value and is
                                // overridden only when the map's "adMode" is exactly "1" to "5";
                                // for example "2" gives 2, while "7" or a missing key keeps
                                // vacationNormal.
                                AdConfig.adMode = config.getVacationNormal();
                                String adMode = data.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }
                                // Mode 3 means ads are off, as does closeAd == 1. These only ever
                                // set adEnabled to false; neither sets it back.
                                if (config.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                    AdConfig.adEnabled = false;
                                }
                                // This check runs after the disable test, so a mode of 3 still
                                // turns ads off even though status "0" then rewrites adMode to 0.
                                // If status is not "0", modes other than 0, 1 and 2 leave
                                // adIntervalMillis at the value it already had.
                                if ("0".equals(weStatus)) {
                                    BaseAdActivity.adIntervalMillis = 120 * 1000;
                                    AdConfig.adMode = 0;
                                } else {
                                    if (AdConfig.adMode == 0) {
                                        BaseAdActivity.adIntervalMillis = 120 * 1000;
                                    } else if (AdConfig.adMode == 1) {
                                        BaseAdActivity.adIntervalMillis = 60 * 1000;
                                    } else if (AdConfig.adMode == 2) {
                                        BaseAdActivity.adIntervalMillis = 30 * 1000;
                                    }
                                }
                                // Uses adMode after the status override. With status "0", adMode
                                // is 0, so an empty "zol" value alone allows the splash. A
                                // non-empty "zol" or mode 4 defers to AdConfig.isSplashDisabled.
                                if (TextUtils.isEmpty(data.get("zol")) && AdConfig.adMode != 4) {
                                    AdConfig.splashAllowed = true;
                                } else {
                                    AdConfig.splashAllowed = AdConfig.isSplashDisabled() ? false : true;
                                }
                            } else {
                                //仅根据 closeAd 决定是否关闭广告
                                AdConfig.adEnabled = config.getCloseAd() != 1;
                            }
                        } else {
                            //仅根据 closeAd 决定是否关闭广告
                            AdConfig.adEnabled = config.getCloseAd() != 1;
                        }
                        // Unlike the detailed branch, the fallback assignments above can set
                        // adEnabled back to true when closeAd is not 1. The flow continues
                        // whatever the response code was.
                        proceedAfterConfig();
                    }
                });
    }

    private void initUmeng() {
        // Registers the analytics SDK with the resource channel name as its channel, as a phone
        // device type, and with an empty push secret.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                getString(R.string.CHANNEL_VALUE),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // 自动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 穿山甲 SDK 初始化 → 开屏 / 主页。
     */
    private void initAdAndShowSplash(boolean isShowSplash) {
        Log.i("广告TAG", "开始初始化");
        // AdSdkHolder.init skips a repeated SDK init and reports success at once if the SDK is
        // already ready, so this callback can run synchronously.
        AdSdkHolder.init(new TTAdSdk.Callback() {
            /** 初始化失败时进入主页。 */
            private void handleInitFail() {
                LauncherActivity.this.goToMain();
            }

            /** 配置允许开屏 → 尝试开屏；否则 → 进主页。 */
            private void goToSplashOrMain(boolean isShowSplash) {
                // All three must hold: the config allowed the splash, the caller asked for it, and
                // ads are still enabled. delayThenLaunch clears adEnabled when the splash code id
                // is empty.
                if (AdConfig.splashAllowed && isShowSplash && AdConfig.adEnabled) {
                    loadSplashAd();
                } else {
                    goToMain();
                }
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                AdConfig.adEnabled = false;
                // The SDK callbacks are not assumed to arrive on the main thread, so navigation is
                // posted with runOnUiThread.
                runOnUiThread(() -> handleInitFail());
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> goToSplashOrMain(isShowSplash));
            }
        });
    }

    /**
     * Requests one splash ad sized to the full screen and shows it in mSplashContainer after it
     * renders; a close or either failure leads to goToMain. The final 3000 passed to loadSplashAd
     * is the load timeout in milliseconds.
     */
    private void loadSplashAd() {
        if (!AdSdkHolder.isReady()) {
            return;
        }
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = AdSdkHolder.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot，按屏幕尺寸完全填充
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The screen size in pixels goes to the image size, and the same size in dp goes to the
        // express view size, so the slot asks for a full-screen ad in both units.
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        float expressViewWidth = ScreenUtil.getScreenWidthDp(this);
        float expressViewHeight = ScreenUtil.pxToDp(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();

        //请求广告，渲染成功后展示
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing is shown on load; display waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) return;
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Any close type leads to the main screen.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure skips the ad and goes straight to the main screen.
                goToMain();
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A load failure, including the timeout, also goes straight to the main screen.
                goToMain();
            }
        }, 3000);
    }

    /**
     * 拉取 App 级配置（key 为 com.pelvelor.sex.zepicsel），结束后进入 proceedAfterConfig()。
     */
    private void fetchAppConfig() {
        // Sends the same request as fetchAdConfig, but with a fixed key. init uses it when the
        // appId is "1" or no splash code id is set.
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "com.pelvelor.sex.zepicsel");
        param.asClass(AdConfigModel.class)
                .to(RxLife.asOnMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            proceedAfterConfig();
                        } else {
                            retryCount++;
                            fetchAppConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel config) {
                        if (config.getCode() == 200) {
                            Map<String, String> data = config.getObj();
                            if (data != null) {
                                // Stores the app name and the per-store values from the map; a
                                // missing key passes null to its setter.
                                AdConfig.setAppName(data.get("appName"));
                                AdConfig.setHuawei(data.get("huawei"));
                                AdConfig.setVivo(data.get("vivo"));
                                AdConfig.setXiaomi(data.get("xiaomi"));
                                AdConfig.setOppo(data.get("oppo"));

                                // From here the parsing matches fetchAdConfig, except that there
                                // is no channel-version check and status is read after the closeAd
                                // test. The adMode override, the interval choice and the splash
                                // rule behave the same.
                                AdConfig.adMode = config.getVacationNormal();
                                String adMode = data.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }
                                if (config.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                    AdConfig.adEnabled = false;
                                }
                                String weStatus = data.get("status");
                                if ("0".equals(weStatus)) {
                                    BaseAdActivity.adIntervalMillis = 120 * 1000;
                                    AdConfig.adMode = 0;
                                } else {
                                    if (AdConfig.adMode == 0) {
                                        BaseAdActivity.adIntervalMillis = 120 * 1000;
                                    } else if (AdConfig.adMode == 1) {
                                        BaseAdActivity.adIntervalMillis = 60 * 1000;
                                    } else if (AdConfig.adMode == 2) {
                                        BaseAdActivity.adIntervalMillis = 30 * 1000;
                                    }
                                }
                                if (TextUtils.isEmpty(data.get("zol")) && AdConfig.adMode != 4) {
                                    AdConfig.splashAllowed = true;
                                } else {
                                    AdConfig.splashAllowed = !AdConfig.isSplashDisabled();
                                }
                            } else {
                                //仅根据 closeAd 决定是否关闭广告
                                AdConfig.adEnabled = config.getCloseAd() != 1;
                            }
                        } else {
                            //仅根据 closeAd 决定是否关闭广告
                            AdConfig.adEnabled = config.getCloseAd() != 1;
                        }
                        proceedAfterConfig();
                    }
                });
    }

    /**
     * 配置拉取结束（成功或重试耗尽）后进入启动流程。
     */
    private void proceedAfterConfig() {
        // Both config fetches pass true here, including after their retries run out, so a splash
        // is requested after any fetch; only init's ads-off path passes false.
        delayThenLaunch(true);
    }

    /**
     * 延迟 500ms 初始化广告并拉起：isShowSplash=true 尝试开屏，false 初始化后进主页。
     * 缺少开屏广告位 id 时关闭广告。
     */
    private void delayThenLaunch(boolean isShowSplash) {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adEnabled = false;
        }
        // Posting to the main looper runs SDK init on the UI thread.
        new Handler(getMainLooper()).postDelayed(() -> initAdAndShowSplash(isShowSplash), 500);
    }

    @Override
    protected void init() {
        // When the launcher is brought to the front of an existing task, it finishes at once
        // instead of running the config and splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initUmeng();
        // Zeroes BaseAdActivity's shared timestamps on each launch, so values from an earlier run
        // in the same process do not carry over.
        BaseAdActivity.lastAdShownTime = 0;
        BaseAdActivity.lastCloseTime = 0;
        if (AppConfig.debugEnabled) {
            AppConfig.fetchCustomerQq();
        }
        UserManager.getInstance().loadUser();
        // adEnabled is read before any fetch can change it, so its starting value decides whether
        // a config is fetched at all.
        if (AdConfig.adEnabled) {
            // An appId of "1" or an empty splash code id selects the app-level request; any other
            // appId is sent as the key of the ad config request.
            if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
                fetchAppConfig();
            } else {
                //拉取广告配置
                fetchAdConfig();
            }

        } else {
            //关闭广告 直接进主页
            delayThenLaunch(false);
        }
    }

    @Override
    protected void onDestroy() {
        //释放开屏广告相关资源 防止内存泄漏
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
