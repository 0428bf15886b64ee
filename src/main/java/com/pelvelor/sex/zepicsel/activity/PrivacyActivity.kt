/*
 * Shows one of three documents in a WebView, chosen by the integer type extra: 0 is the privacy
 * policy, 2 the purchase notes, and any other value the user agreement. For type 0 the page
 * address is fetched from the server, with a fallback to a bundled asset that loadFailed records.
 * When a page finishes loading, injectPageScripts calls JavaScript functions on it to fill in the
 * company, the app name and optional notices. For type 0 this happens only when the bundled
 * fallback page was loaded.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import com.rxjava.rxlife.RxLife
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.loginAndVip.model.ChannelIdConfig
import com.pelvelor.sex.zepicsel.loginAndVip.model.PolicyInfoModel
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class PrivacyActivity : BaseActivity() {
    /**
     * Read from the type extra in init. It decides the title, the page loaded and whether scripts
     * are injected.
     */
    private var pageType = 0
    /**
     * Set only when the bundled privacy page replaces the server page.
     */
    private var loadFailed = false

    /**
     * 从服务器拉取隐私政策页地址并加载到 WebView；返回码不是 200 或请求出错时，回退到
     * 内置的 file:///android_asset/privacy_policy.html 页面。
     */
    private fun loadPolicyInfo() {
        showLoading("加载中...")
        val call = RxHttp.postForm("api/getPolicyInfo")
        call.add("umengid", "com.pelvelor.sex.zepicsel")
        call.add("channelId", ChannelIdConfig.getValue())
        // RxLife.asOnMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        call.asParser(PolicyInfoParser())
            .to(RxLife.asOnMain(this))
            .subscribe(Consumer { model: PolicyInfoModel ->
                dismissLoadingDialog()
                println("onNext: $model")
                if (model.code == 200) {
                    // The base URL comes from the zepicsel.server system property, or a fixed
                    // default, and the model's pageUrl is appended after m/.
                    webView.loadUrl(System.getProperty("zepicsel.server", "http://203.0.113.10/") + "m/" + model.obj.pageUrl)
                } else {
                    loadFailed = true
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, Consumer { e: Throwable ->
                dismissLoadingDialog()
                loadFailed = true
                println("onError: ".plus((e as java.lang.Throwable).printStackTrace()))
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    /**
     * 页面加载完成后，调用页面内的 setCompany/textModify/setVipContent 方法注入公司名、应用名和
     * 付费内容；个性化广告说明（setNotice）和 QQ 联系方式（setQQ）按条件注入。
     */
    private fun injectPageScripts() {
        // The callbacks are empty because the results are unused. These calls only work once the
        // page has loaded and defined the functions.
        webView.evaluateJavascript(
            "setCompany('" + getString(R.string.company) + "')"
        ) { }
        webView.evaluateJavascript(
            "textModify('" + getString(org.litepal.R.string.app_name) + "')"
        ) { }
        webView.evaluateJavascript(
            "setVipContent('私密相册、图片编辑、图片视频压缩、无广告打扰')"
        ) { }

        // The personalized-ads notice is added only when the ad holder reports that state as on.
        val isOpenPersonalized = AdSdkHolder.opNoticeState()
        if (isOpenPersonalized) {
            webView.evaluateJavascript(
                "setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')"
            ) { }
        }

        // The contact line is added only when the channelId string resource equals xiaomi.
        if ("xiaomi" == getString(R.string.channelId)) {
            webView.evaluateJavascript(
                "setQQ('或者添加QQ：123456789与我们取得联系。')"
            ) { }
        }

    }


    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra defaults to 0, the privacy policy.
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // For type 0 the scripts run only on the fallback page; every other type always gets them.
        webView.setOnPageFinishedListener {
            if (pageType == 0) {
                if (loadFailed) {
                    injectPageScripts()
                }
            } else {
                injectPageScripts()
            }
        }
        when (pageType) {
            0 -> {
                this.topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }

            2 -> {
                this.topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }

            else -> {
                this.topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }


    companion object {
        @JvmStatic
        fun launch(context: Context?, type: Int) {
            // With a null context, launch does nothing.
            if (context == null) {
                return
            }
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }


}
