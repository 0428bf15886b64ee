/*
 * Password sign-in screen. The agreement check and the account and password fields gate the
 * request; the sign-in itself and the third-party buttons use inherited LoginBaseActivity methods.
 * Agreement is kept only as the check icon's selected state: setAgreed writes it and submitLogin
 * reads it. onLoginFinished resets QuickLoginManager.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.data.QuickLoginManager

/** Log in with account and password (opened from LoginCodeActivity); Huawei ID and WeChat through LoginBaseActivity. */
class LoginPasswordActivity : LoginBaseActivity() {

    override fun getLayoutId() = R.layout.activity_login_password

    override fun getTopBar(): QMUITopBarLayout = findViewById(R.id.topBar)

    override fun onLoginFinished() {
        QuickLoginManager.getInstance().reset()
    }

    override fun init() {
        initViews()
        val check = findViewById<ImageView>(R.id.iv_login_check)
        // Tapping the policy row flips the agreement. Opening either document (PrivacyActivity
        // page 0 or 1) also counts as agreeing.
        findViewById<View>(R.id.login_policy).setOnClickListener { setAgreed(!check.isSelected) }
        findViewById<View>(R.id.login_privacy_policy).setOnClickListener {
            setAgreed(true)
            PrivacyActivity.launch(this, 0)
        }
        findViewById<View>(R.id.login_user_agreement).setOnClickListener {
            setAgreed(true)
            PrivacyActivity.launch(this, 1)
        }
        findViewById<View>(R.id.ll_ad_login).setOnClickListener { trySilentHuaweiSignIn() }
        findViewById<View>(R.id.ll_wechat_login).setOnClickListener { loginWithWechat() }
        findViewById<View>(R.id.login).setOnClickListener { submitLogin() }
    }

    /**
     * Keeps the icon's selected state, which submitLogin reads, in step with its image.
     */
    private fun setAgreed(agreed: Boolean) {
        val check = findViewById<ImageView>(R.id.iv_login_check)
        check.isSelected = agreed
        check.setImageResource(if (agreed) R.mipmap.ic_xuanzhong1 else R.mipmap.ic_xuanzhong)
    }

    private fun submitLogin() {
        // Checks run in this order: agreement, account, password. The first one that fails shows a
        // tip over the top bar and nothing is sent. Empty text fails, but text of only spaces
        // passes.
        if (!findViewById<ImageView>(R.id.iv_login_check).isSelected) {
            showTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        val account = findViewById<EditText>(R.id.login_account).text.toString()
        if (account.isEmpty()) {
            showTip(getTopBar(), "请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showTip(getTopBar(), "请输入密码")
            return
        }
        // The inherited loginWithPassword receives the raw account and password with the fixed
        // type "6".
        showLoading("正在登录")
        loginWithPassword(account, password, "6")
    }
}
