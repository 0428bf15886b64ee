/*
 * Base login screen that sets up the back button, the WeChat and Huawei sign-in flows, and a
 * launcher for other login screens, and turns each third-party identity into a call to the
 * register endpoint. Subclasses supply the top bar and a completion hook, and must call initViews
 * before any login method so the lateinit launchers exist. The third-party flows show a loading
 * dialog, then chain asynchronous callbacks. They end when registration or password login saves
 * the user and finishes with RESULT_OK, or when a step fails, hides loading and shows a tip.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.data.AppConfig
import com.pelvelor.sex.zepicsel.data.DigestUtil
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.data.WechatAuthHelper
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.loginAndVip.model.ApiModel
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatLoginModel
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatUserInfo
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Set only in initViews from the "isBuy" extra. When true, a successful login for a non-VIP
     * user also opens the VIP center before this screen finishes.
     */
    protected var buyFlag: Boolean = false
        private set

    /**
     * Registered in initViews and launched only after a silent Huawei sign-in fails with an
     * ApiException, to show the interactive sign-in screen.
     */
    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>
    /**
     * Exposed for subclasses to start other login screens. A RESULT_OK from them is relayed by
     * onOtherLoginResult.
     */
    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    protected abstract fun getTopBar(): QMUITopBarLayout

    /** 登录或注册成功后调用 */
    protected abstract fun onLoginFinished()

    override fun isBackEnabled(): Boolean {
        return true
    }

    /**
     * The agreement checkbox iv_login_check must be selected, otherwise only a tip is shown. The
     * authorization code from a successful login starts the token, user-info and register chain.
     * Failure and cancel show a tip before any loading dialog has appeared.
     */
    protected fun loginWithWechat() {
        val accessCheck = findViewById<ImageView>(R.id.iv_login_check)
        if (!accessCheck.isSelected) {
            showTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
        } else {
            WechatAuthHelper.init(this, WECHAT_APP_ID)
            WechatAuthHelper.getInstance().login(object : WechatAuthHelper.LoginCallback {
                override fun onFailure() {
                    showTip(getTopBar(), "登录失败")
                }

                override fun onCancel() {
                    showTip(getTopBar(), "用户取消")
                }

                override fun onSuccess(code: String) {
                    fetchWechatAccessToken(code)
                }
            })
        }
    }

    protected fun initViews() {
        val backBtn = getTopBar().addLeftBackImageButton()
        // Uses a 200 ms debounce, and the listener finishes this activity directly.
        backBtn.setOnClickListener(DebouncedClickListener(backBtn, 200, this))
        getTopBar().setBackgroundAlpha(0)
        // The field's current value, false, is the default when the extra is absent.
        buyFlag = intent.getBooleanExtra("isBuy", buyFlag)
        findViewById<View>(R.id.ll_ad_login).visibility =
            if (AdConfig.adEnabled && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        // registerForActivityResult has to run before the activity reaches STARTED, so initViews
        // belongs in creation-time setup.
        huaweiLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                this.onHuaweiLoginResult(result)
            }
        // An empty ID hides the WeChat entry. Otherwise the app is registered with the WeChat API
        // here, ahead of any login request.
        if (WECHAT_APP_ID.isEmpty()) {
            findViewById<View>(R.id.ll_wechat_login).visibility = View.GONE
        } else {
            WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false).registerApp(WECHAT_APP_ID)
        }
        otherLoginLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.onOtherLoginResult(result)
        }
    }

    /**
     * A silent sign-in is tried first, so an account already authorized on the device needs no
     * prompt. The agreement checkbox must be selected, and initViews must already have created
     * huaweiLoginLauncher.
     */
    protected fun trySilentHuaweiSignIn() {
        val accessCheck = findViewById<ImageView>(R.id.iv_login_check)
        if (!accessCheck.isSelected) {
            showTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
        } else {
            val authParams: AccountAuthParams =
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
            val authService: AccountAuthService = AccountAuthManager.getService(this, authParams)
            val silentTask = authService.silentSignIn()

            silentTask.addOnSuccessListener { this.onSilentSignInSuccess(it) }
            silentTask.addOnFailureListener { this.onSilentSignInError(authService, it) }
        }
    }

    private fun onSilentSignInSuccess(account: AuthAccount) {
        loginWithHuaweiAccount(account)
    }

    /**
     * Only an ApiException falls back to the interactive sign-in intent, with the fullscreen extra
     * set. Any other error ends the flow with a tip.
     */
    private fun onSilentSignInError(authService: AccountAuthService, e: Exception) {
        if (e is ApiException) {
            val signInIntent = authService.signInIntent
            signInIntent.putExtra("intent.extra.isfullscreen", true)
            huaweiLoginLauncher.launch(signInIntent)
        } else {
            showTip(getTopBar(), "华为账号登录失败")
        }
    }

    /**
     * The Huawei openId is used as both username and password, so each Huawei account maps to one
     * server account. registerAccount hashes it before sending.
     */
    private fun loginWithHuaweiAccount(account: AuthAccount) {
        showLoading("正在登录")
        // 华为账号登录类型为 "4"
        registerAccount(
            account.displayName,
            account.openId,
            account.openId,
            "4"
        )
    }

    /**
     * A result without data ends silently, with no tip. On failure the status code is turned into
     * text by AppConfig.getErrorMessage.
     */
    private fun onHuaweiLoginResult(activityResult: ActivityResult) {
        val data = activityResult.data ?: return
        val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(data)
        if (authAccountTask.isSuccessful) {
            loginWithHuaweiAccount(authAccountTask.result)
        } else {
            val e = authAccountTask.exception as ApiException
            val statusCode = e.statusCode
            val errorMsg = AppConfig.getErrorMessage(statusCode)
            showTip(getTopBar(), "华为账号登录失败\n$errorMsg")
        }
    }

    /**
     * Only RESULT_OK is passed on to this screen's caller. Any other result leaves this screen
     * open.
     */
    private fun onOtherLoginResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Loading stays visible through the token and user-info requests. It is hidden by whichever
     * step fails, or by the final register or login handler.
     */
    private fun fetchWechatAccessToken(code: String) {
        showLoading("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            WECHAT_APP_ID,
            "YOUR_WECHAT_APP_SECRET",
            code
        )
        RxHttp.get(url).asClass(WechatLoginModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                Consumer { this.onWechatTokenResponse(it) },
                Consumer { this.onWechatTokenError(it) })
    }

    /**
     * The openid and access_token from the token response feed the user-info request.
     */
    private fun onWechatTokenResponse(model: WechatLoginModel) {
        fetchWechatUserInfo(model.openid, model.access_token)
    }

    private fun onWechatTokenError(e: Throwable) {
        hideLoading()
        showTip(getTopBar(), "登录失败，请重试")
    }

    private fun fetchWechatUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )
        RxHttp.get(url).asClass(WechatUserInfo::class.java).to(RxLife.asOnMain(this))
            .subscribe(
                Consumer { this.onWechatUserInfoResponse(it) },
                Consumer { this.onWechatUserInfoError(it) })
    }

    /**
     * A non-empty errcode counts as failure. A null or empty errcode continues with the nickname,
     * using the openid as both username and password.
     */
    private fun onWechatUserInfoResponse(model: WechatUserInfo) {
        if (model.errcode?.isNotEmpty() == true) {
            hideLoading()
            showTip(getTopBar(), "登录失败，请重试")
        } else {
            // 微信登录类型为 "2"
            registerAccount(
                model.nickname,
                model.openid,
                model.openid,
                "2"
            )
        }
    }

    private fun onWechatUserInfoError(e: Throwable) {
        hideLoading()
        showTip(getTopBar(), "登录失败，请重试")
    }

    /**
     * The raw password is hashed with DigestUtil.md5 before sending, and the same hash is stored
     * on the saved user. This method shows no loading itself, but handleLoginResponse always hides
     * it.
     */
    protected fun loginWithPassword(name: String, password: String, loginType: String) {
        val encryptedPwd = DigestUtil.md5(password)
        val request = RxHttp.postForm("api/doLoginOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", name)
        request.add("pwd", encryptedPwd)
        request.add("loginType", loginType)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getInstance().packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                Consumer { this.handleLoginResponse(encryptedPwd, it) },
                Consumer { this.onLoginError(it) })
    }

    private fun handleLoginResponse(encryptedPwd: String?, apiModel: ApiModel) {
        hideLoading()
        // On code 200 the subclass hook runs before saveUser, so the new user is not yet stored
        // while onLoginFinished executes. The VIP check then uses the freshly saved user, and the
        // screen ends with RESULT_OK.
        if (apiModel.code == 200) {
            this.onLoginFinished()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val data = apiModel.obj
            data.password = encryptedPwd
            UserManager.getInstance().saveUser(data)
            if (buyFlag && !UserManager.getInstance().isVip) {
                VipCenterActivity.launch(mContext)
            }
            setResult(RESULT_OK)
            finish()
        } else if (TextUtils.isEmpty(apiModel.msg)) {
            showTip(getTopBar(), "网络异常，请重试！")
        } else {
            showTip(getTopBar(), apiModel.msg)
        }
    }

    private fun onLoginError(e: Throwable) {
        hideLoading()
        showTip(getTopBar(), "登录失败")
    }

    /**
     * Registration is always tried first. The raw password is kept so that a code 1 reply can
     * retry through loginWithPassword, which hashes it again. For example, an openId "abc" sends
     * md5("abc") on both calls.
     */
    protected fun registerAccount(
        nickName: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val encryptedPwd = DigestUtil.md5(password)
        val request = RxHttp.postForm("api/doRegisterOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", username)
        request.add("pwd", encryptedPwd)
        request.add("loginType", loginType)
        request.add("nickName", nickName)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getInstance().packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(
                Consumer {
                    this.handleRegisterResponse(
                        encryptedPwd,
                        username,
                        password,
                        loginType,
                        it
                    )
                },
                Consumer {
                    this.onRegisterError(
                        it
                    )
                })
    }

    private fun onRegisterError(e: Throwable) {
        hideLoading()
        showTip(getTopBar(), "网络异常，请重试！")
    }

    private fun handleRegisterResponse(
        encryptedPwd: String?,
        username: String,
        password: String,
        loginType: String,
        apiModel: ApiModel
    ) {
        // A success here mirrors handleLoginResponse: hide loading, run the hook, save the user
        // with the hashed password, optionally open the VIP center, then finish with RESULT_OK.
        if (apiModel.code == 200) {
            hideLoading()
            this.onLoginFinished()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val data = apiModel.obj
            data.password = encryptedPwd
            UserManager.getInstance().saveUser(data)
            if (buyFlag && !UserManager.getInstance().isVip) {
                VipCenterActivity.launch(mContext)
            }
            setResult(RESULT_OK)
            finish()
        } else if (apiModel.code == 1) {
            // 返回码为 1 时改走登录接口
            loginWithPassword(username, password, loginType)
        } else {
            // Any other code ends the flow here, showing the server message or the generic network
            // text when that message is empty.
            hideLoading()
            if (TextUtils.isEmpty(apiModel.msg)) {
                showTip(getTopBar(), "网络异常，请重试！")
            } else {
                showTip(getTopBar(), apiModel.msg)
            }
        }
    }
}

/**
 * A file-private constant shared by initViews, loginWithWechat and the token request.
 */
private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
