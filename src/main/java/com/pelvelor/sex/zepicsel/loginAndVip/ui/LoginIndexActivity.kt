/*
 * Runs a login screen with four routes: HMS account sign-in, WeChat OAuth, carrier one-tap login
 * through QuickLoginManager, and a separate code-login screen. The HMS, WeChat and one-tap routes
 * end in registerAccount, which falls back to loginWithPassword when the server reports the
 * account already exists. A successful login saves the returned User with the md5 of its password,
 * opens VipActivity when the caller asked to buy and the user is not VIP, then finishes.
 * prefetchState is set by the LiveData observer in init and gates the one-tap button;
 * resetLoginState clears it and prefetches again. The HMS, WeChat and one-tap routes first require
 * the login_policy_agree box to be selected.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.data.AppConfig
import com.pelvelor.sex.zepicsel.data.DigestUtil
import com.pelvelor.sex.zepicsel.data.QuickLoginManager
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.data.WechatAuthHelper
import com.pelvelor.sex.zepicsel.loginAndVip.model.ApiModel
import com.pelvelor.sex.zepicsel.loginAndVip.model.MobileLoginCheckModel
import com.pelvelor.sex.zepicsel.loginAndVip.model.User
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatLoginModel
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatUserInfo

import java.util.HashMap
import java.util.UUID

import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class LoginIndexActivity : BaseActivity() {

    // 0: phone number still being prefetched, 1: prefetch succeeded, 2: prefetch failed
    private var prefetchState = 0
    /**
     * Copied from the "isBuy" extra in init and forwarded to LoginCodeActivity; when true, a
     * successful login of a non-VIP user opens VipActivity before this screen finishes.
     */
    private var buyRequested = false

    /**
     * Posts the credentials to api/dologin with the password sent as its md5 digest, and the same
     * digest is stored on the saved User. RxLife delivers results on the main thread and ties the
     * subscription to this activity's lifecycle.
     */
    private fun loginWithPassword(username: String, password: String, loginType: String) {
        val encryptPassword = DigestUtil.md5(password)
        RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", encryptPassword)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)

            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                // Dismissed here on every outcome, because registerAccount's code-1 path hands
                // over to this method with the loading dialog still showing.
                dismissLoadingDialog()
                if (it.code == 200) {
                    // Clears quick-login state once any login succeeds.
                    QuickLoginManager.getInstance().reset()
                    val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
                    toast.show()
                    val user: User = it.obj
                    user.password = encryptPassword
                    UserManager.getInstance().saveUser(user)
                    // With buyRequested false, or with a user who is already VIP, the screen just
                    // finishes.
                    if (buyRequested && !UserManager.getInstance().isVip) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else {
                    // An empty server message falls back to a generic network-error tip.
                    if (TextUtils.isEmpty(it.msg)) {
                        showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
                    } else {
                        showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败")
            })
    }

    /**
     * Asks QuickLoginManager for a one-pass token. On success the SDK session is quit and its
     * connection released before requestOneClickCheck verifies the token and access code on the
     * server. On error the session is quit and resetLoginState runs, so the next tap starts a
     * fresh prefetch. On cancel only the dialog is dismissed and a tip is shown.
     */
    private fun startQuickLogin() {
        QuickLoginManager.getInstance().onePassLogin(object : QuickLoginTokenListener {
            override fun onCancelGetToken() {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "取消本机号码一键登录")
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $YDToken, $msg")
                dismissLoadingDialog()
                QuickLoginManager.getInstance().quitLogin()
                // An empty SDK message is replaced with a generic failure text.
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), msg.ifEmpty { "登陆失败" })
                resetLoginState()
            }

            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                QuickLoginManager.getInstance().quitLogin()
                SDKManager.releaseConnect(App.getInstance())
                requestOneClickCheck(YDToken, accessCode)
            }
        })
    }
    
    /**
     * Branches on prefetchState. 0 only shows a wait tip. 1 goes on to quick login if the prefetch
     * is still valid and otherwise prefetches again. 2 shows the manager's failure message, or a
     * mobile-data hint when that is empty, and prefetches again. Example: a prefetch that
     * succeeded earlier but has since expired gives state 1 with isPrefetchValid false, so the tip
     * is shown and resetLoginState puts the state back to 0.
     */
    private fun onMobileLoginClick() {
        if (!findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected) {
            showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }

        when (prefetchState) {
            0 -> showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "正在获取本机号码, 请稍后")

            1 -> {
                if (QuickLoginManager.getInstance().isPrefetchValid()) {
                    showLoading("正在登录")
                    startQuickLogin()
                } else {
                    showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "正在获取本机号码, 请稍后")
                    resetLoginState()
                }
            }

            2 -> {
                showInfoTip(
                    findViewCached<QMUITopBarLayout>(R.id.topBar),
                    QuickLoginManager.getInstance().loginModel.msg.ifEmpty {
                        "获取本机号码失败\n请检查移动数据是否开启"
                    }
                )
                resetLoginState()
            }
        }
    }

    /**
     * Registered in init. It finishes this screen only when LoginCodeActivity returns RESULT_OK;
     * any other result leaves the screen open.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    /**
     * Shared end point for WeChat (loginType "2"), HMS ("4") and one-tap ("5") logins, where the
     * username doubles as the password (openId or phone number). Code 200 saves the user just as
     * loginWithPassword does. Code 1 passes the same plaintext password to loginWithPassword,
     * which hashes it itself.
     */
    private fun registerAccount(nickName: String, username: String, loginPwd: String, loginType: String) {
        val encryptPassword = DigestUtil.md5(loginPwd)
        RxHttp.postForm("api/doRegister")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", encryptPassword)
            .add("loginType", loginType) //登录类型，2微信登录，5为一键登录
            .add("nickName", nickName)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)

            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                // Dismissal happens inside the branches rather than before them, because code 1
                // chains another request that still needs the dialog.
                if (it.code == 200) {
                    dismissLoadingDialog()
                    QuickLoginManager.getInstance().reset()
                    val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
                    toast.show()
                    val user: User = it.obj
                    user.password = encryptPassword
                    UserManager.getInstance().saveUser(user)
                    if (buyRequested && !UserManager.getInstance().isVip) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if (it.code == 1) {
                    // Already registered: sign in with the same credentials
                    loginWithPassword(username, loginPwd, loginType)
                } else {
                    dismissLoadingDialog()
                    if (TextUtils.isEmpty(it.msg)) {
                        showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
                    } else {
                        showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), it.msg)
                    }
                }
            }, {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
            })
    }

    /**
     * Initialises WechatAuthHelper with the app id on every tap, then asks it for an authorisation
     * code. Only onSuccess continues, and the !! throws if the code arrives null.
     */
    private fun startWechatLogin() {
        if (!findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected) {
            showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }

        WechatAuthHelper.init(this, "YOUR_WECHAT_APP_ID")
        WechatAuthHelper.getInstance().login(object : WechatAuthHelper.LoginCallback {
            override fun onFailure() {
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败")
            }

            override fun onCancel() {
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "用户取消")
            }

            override fun onSuccess(code: String?) {
                requestWechatToken(code!!)
            }
        })
    }

    /**
     * Returns the one-tap flow to the "prefetching" state. It sets the state to 0, releases the
     * SDK connection, resets the manager, then starts a new prefetch whose result reaches the
     * observer in init and sets the state to 1 or 2. The reset comes before prefetchNumber so the
     * new prefetch is not cleared.
     */
    private fun resetLoginState() {
        prefetchState = 0
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginManager.getInstance().reset()
        QuickLoginManager.getInstance().prefetchNumber()
    }

    /**
     * Exchanges the authorisation code for an openid and access token through the WeChat OAuth
     * access_token endpoint, then chains to requestWechatUserInfo. The loading dialog opened here
     * is closed by whichever later step ends the chain.
     */
    private fun requestWechatToken(code: String) {
        showLoading("正在登录")
        val url =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${"YOUR_WECHAT_APP_ID"}&secret=${"YOUR_WECHAT_APP_SECRET"}&code=${code}&grant_type=authorization_code"
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                val openId = it.openid
                val accessToken = it.access_token
                requestWechatUserInfo(openId, accessToken)
            }, {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败，请重试")
            })
    }

    /**
     * A non-empty errcode in an otherwise successful response counts as a failure. Otherwise the
     * openid becomes both username and password, and the WeChat nickname becomes nickName.
     */
    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val url =
            "https://api.weixin.qq.com/sns/userinfo?access_token=${accessToken}&openid=${openId}&lang=zh_CN"
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                if (it.errcode?.isNotEmpty() == true
                ) {
                    dismissLoadingDialog()
                    showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败，请重试")
                } else {
                    registerAccount(it.nickname, it.openid, it.openid, "2")
                }
            }, {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败，请重试")
            })
    }

    /**
     * Builds token, accessToken, ids, version, a millisecond timestamp and a nonce, signs the map
     * with DigestUtil.signParams, then posts the params plus the signature to the one-click check
     * endpoint. On code 200 the returned phone number serves as nickname, username and password
     * with loginType "5".
     */
    private fun requestOneClickCheck(token: String, accessToken: String) {
        val params = HashMap<String, String>()
        params["token"] = token
        params["accessToken"] = accessToken
        params["secretId"] = "YOUR_SECRET_ID"
        params["businessId"] = "YOUR_BUSINESS_ID"
        params["version"] = "v1"
        val curTime = System.currentTimeMillis()
        params["timestamp"] = curTime.toString()
        val uuid = UUID.randomUUID().toString()
        // Example: a 36-character UUID string loses its four dashes and becomes a 32-character
        // nonce.
        params["nonce"] = uuid.replace("-", "")
        // The signature is computed before "signature" is added, so it covers only the entries in
        // params.
        val signature = DigestUtil.signParams("YOUR_SECRET_KEY", params)
        RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
            .addAll(params)
            .add("signature", signature)
            .asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                if (it.code == 200) {
                    val phone = it.data.phone
                    registerAccount(phone, phone, phone, "5")
                } else {
                    dismissLoadingDialog()
                    // A rejected check resets the one-tap state so the next tap prefetches again.
                    resetLoginState()
                    println("${it.code}, ${it.msg}")
                    showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "登录失败，请重试")
                }
            }, {
                dismissLoadingDialog()
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
            })
    }

    /**
     * Registered in init; it receives the interactive sign-in result used when silent sign-in
     * fails.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Tries silentSignIn first, and success registers the account straight away. A failure that is
     * an ApiException falls back to the full-screen sign-in intent through mHuaweiLogin; any other
     * failure shows a tip.
     */
    private fun startHuaweiLogin() {
        if (!findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected) {
            showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }

        val authParams: AccountAuthParamsHelper = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        val service = AccountAuthManager.getService(this, authParams.createParams())
        val task = service.silentSignIn()
        task.addOnSuccessListener {
            registerHuaweiAccount(it)
        }
        task.addOnFailureListener {
            if (it is ApiException) {
                val signInIntent = service.signInIntent
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                mHuaweiLogin.launch(signInIntent)
            } else {
                showInfoTip(findViewCached<QMUITopBarLayout>(R.id.topBar), "华为账号登录失败")
            }
        }
    }

    /**
     * The loading dialog is shown here because both the silent and the interactive paths end here,
     * and registerAccount does not show one itself.
     */
    private fun registerHuaweiAccount(account: AuthAccount) {
        showLoading("正在登录")
        registerAccount(account.displayName, account.openId, account.openId, "4")
    }

    /**
     * A null context is ignored silently; the isBuy extra is read back as buyRequested in init.
     */
    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            if (context != null) {
                context.startActivity<LoginIndexActivity>("isBuy" to isBuy)
            }
        }
    }

    override fun getLayoutId( ) = R.layout.activity_loginindex
    /**
     * Both result launchers are registered here during creation, as the Activity Result API
     * requires before the activity starts; this is why they are lateinit. The first number
     * prefetch is also started here.
     */
    override fun init( ) {
        findViewCached<QMUITopBarLayout>(R.id.topBar)!!.addLeftImageButton(R.drawable.icongh, 2131231806).setOnClickListener {
            finish()
        }
        findViewCached<QMUITopBarLayout>(R.id.topBar)!!.setBackgroundAlpha(0)

        buyRequested = intent.getBooleanExtra("isBuy", false)
        // The HMS button is visible only when the def_channel string is "huawei" and
        // QMUIDeviceHelper reports a Huawei device; otherwise it is GONE.
        with (findViewCached<HuaweiIdAuthButton>(R.id.login_huawei)!!) { visibility = if ("huawei" == getString(R.string.def_channel) && QMUIDeviceHelper.isHuawei()) {
            View.VISIBLE } else { View.GONE } }
        mHuaweiLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A result with no data intent is ignored without a tip.
            if (it.data != null) {
                val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(it.data)
                if (authAccountTask.isSuccessful) {
                    val authAccount = authAccountTask.result
                    registerHuaweiAccount(authAccount)
                } else {
                showInfoTip(
                    findViewCached<QMUITopBarLayout>(R.id.topBar),
                    "华为账号登录失败\n" + AppConfig.getErrorMessage((authAccountTask.exception as ApiException).statusCode)
                )
            }
        } }

        // Hides the WeChat entry when the app id is empty; otherwise registers that id with the
        // WeChat SDK.
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            findViewCached<LinearLayout>(R.id.login_wechat)!!.visibility = View.GONE
        } else {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")
        }

        // Each non-null prefetch result sets the state to 1 when isPrefetchResult is true and to 2
        // otherwise; null values leave the state unchanged. Observing with this activity as owner
        // stops updates after it is destroyed.
        QuickLoginManager.getInstance().loginLiveData.observe(this) { loginValue ->
            if (loginValue != null) {
                prefetchState = if (loginValue.isPrefetchResult) 1 else 2
            }
        }
        QuickLoginManager.getInstance().prefetchNumber()

        mOtherLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Dispatches a click by comparing v with cached views. Opening either policy document also
     * marks the agreement box selected. login_policy toggles the box and swaps between the agree
     * and disagree images. The other-login button forwards buyRequested to LoginCodeActivity.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewCached(R.id.login_huawei)) {
            startHuaweiLogin()
        } else if (v == findViewCached(R.id.login_wechat)) {
            startWechatLogin()
        } else if (v == findViewCached(R.id.login_mobile)) {
            onMobileLoginClick()
        } else if (v == findViewCached(R.id.login_other)) {
            val intent = Intent(context, LoginCodeActivity::class.java)
            intent.putExtra("isBuy", buyRequested)
            mOtherLogin.launch(intent)
        } else if (v == findViewCached(R.id.login_privacy_policy)) {   // 隐私政策
            findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected = true
            findViewCached<ImageView>(R.id.login_policy_agree)!!.setImageResource(R.drawable.agree)
            PrivacyActivity.launch(context, 0)
        } else if (v == findViewCached(R.id.login_user_agreement)) {  // 用户协议
            findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected = true
            findViewCached<ImageView>(R.id.login_policy_agree)!!.setImageResource(R.drawable.agree)
            PrivacyActivity.launch(context, 1)
        } else if (v == findViewCached(R.id.login_policy)) {
            findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected = !findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected
            if (findViewCached<ImageView>(R.id.login_policy_agree)!!.isSelected) {
                findViewCached<ImageView>(R.id.login_policy_agree)!!.setImageResource(R.drawable.agree)
            } else {
                findViewCached<ImageView>(R.id.login_policy_agree)!!.setImageResource(R.drawable.disagree)
            }
        }
    }

    /**
     * Caches findViewById results per id, including null, so an id is looked up only once. The
     * unchecked cast to T relies on the caller asking for the right view type.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun <T : View?> findViewCached(id: Int): T? {
        val view = viewCache.getOrPut(id) { findViewById<View?>(id) }

        return view as T?
    }
}
