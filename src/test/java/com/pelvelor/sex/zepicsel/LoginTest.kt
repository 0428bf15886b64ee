/*
 * Drives the login screens against the local AppServer: phone-code registration and login,
 * password login and change, a WeChat answer and one-click login. Each flow is checked by the
 * UserManager singleton's logged-in state and by the exact list of requests the server recorded.
 * The helpers build on each other. index opens LoginIndexActivity from a plain caller, and
 * codeScreen goes on to the code screen and has a code sent. logInByCode types the code the server
 * issued, and logInByPassword reaches the password screen from the code screen. The user survives
 * in the singleton, so each test starts logged out.
 */
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.netease.nis.quicklogin.QuickLogin
import com.pelvelor.sex.zepicsel.data.QuickLoginManager
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.ui.ChangePasswordActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginCodeActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginPasswordActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.UserActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.VipActivity
import com.pelvelor.sex.zepicsel.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: AppServer
    /**
     * A getter, so each use asks UserManager.getInstance() again rather than holding one instance.
     */
    private val user get() = UserManager.getInstance()

    @Before
    fun startServer() {
        server = AppServer.start()
        // Without this, a login left by an earlier test would satisfy this test's waits at once.
        user.logout()
    }

    @After
    fun stopServer() = server.stop()

    private fun index(isBuy: Boolean): LoginIndexActivity {
        // The screen is started through LoginIndexActivity.start() from a real activity, then
        // taken from what that caller started.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginIndexActivity.start(caller, isBuy)
        return caller.follow(LoginIndexActivity::class.java)
    }

    /** Opens the phone-code login from the login screen and has the "SMS" sent. */
    private fun codeScreen(phone: String, isBuy: Boolean = false): LoginCodeActivity {
        val index = index(isBuy)
        index.click(R.id.login_other)
        val code = index.follow(LoginCodeActivity::class.java)
        // Every flow in this class ticks the policy box before acting on the screen.
        code.click(R.id.login_policy)
        code.type(R.id.login_mobile, phone)
        code.click(R.id.login_code_get)
        // The get-code button turning disabled is the sign the request went out, after which the
        // server's smsCodes holds this phone's code.
        waitUntil("the SMS code") { !code.findViewById<View>(R.id.login_code_get).isEnabled }
        return code
    }

    private fun logInByCode(phone: String, isBuy: Boolean = false): LoginCodeActivity {
        val code = codeScreen(phone, isBuy)
        // The code is read from the server's record for this phone, so the test never needs to
        // know its value.
        code.type(R.id.login_code, server.login.smsCodes[phone])
        code.click(R.id.login)
        waitUntil("logged in") { user.isLoggedIn }
        return code
    }

    /**
     * Looks for a showing dialog with a TextView of exactly this text. Dialogs listed in except
     * are skipped, so a tip left from an earlier step cannot count as the answer.
     */
    private fun tipShown(text: String, except: List<Dialog> = emptyList()) = ShadowDialog.getShownDialogs()
        .any { it !in except && it.isShowing && it.window!!.decorView.all().any { v -> v is TextView && v.text.toString() == text } }

    /** Password login, opened from the phone-code screen; true when it logged in, false on the server's refusal. */
    private fun logInByPassword(account: String, password: String): Boolean {
        val code = codeScreen("13900139000")
        code.click(R.id.login_turn_password)
        val login = code.follow(LoginPasswordActivity::class.java)
        login.click(R.id.login_policy)
        login.type(R.id.login_account, account)
        login.type(R.id.login_password, password)
        // Dialogs already shown are noted before the click, so only a new refusal tip ends the
        // wait below.
        val earlier = ShadowDialog.getShownDialogs().toList()
        login.click(R.id.login)
        waitUntil("the answer") { user.isLoggedIn || tipShown("密码错误", earlier) }
        if (!user.isLoggedIn) return false
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The code screen started the password screen for a result. Feeding RESULT_OK back must
        // make it finish, since the login happened on the other screen.
        shadowOf(code).receiveResult(shadowOf(code).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(code.isFinishing)
        return true
    }

    @Test
    fun registerThenLogInByPhoneCode_buyingWithoutVipGoesToTheVipScreen() {
        // With isBuy and no VIP, the code screen goes on to VipActivity after logging in. The
        // second login of the same number starts nothing.
        val first = logInByCode("13800138000", isBuy = true)
        assertEquals("13800138000", user.user.username)
        assertEquals(VipActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)

        user.logout()
        val again = logInByCode("13800138000")
        assertNull(shadowOf(again).nextStartedActivity)
        // The expected calls are two doRegister for the first login of the new number and one
        // dologin after the logout. The filter drops the SMS requests.
        assertEquals(listOf("api/doRegister", "api/doRegister", "api/dologin"), server.requests.filter { it.startsWith("api/") })
    }

    @Test
    fun aWrongSmsCodeIsRefusedOnTheDevice() {
        val code = codeScreen("13600136000")
        // Chooses a code that cannot equal the issued one, so the check fails whatever the server
        // picked.
        code.type(R.id.login_code, if (server.login.smsCodes["13600136000"] == "000000") "111111" else "000000")
        code.click(R.id.login)
        assertTrue(tipShown("验证码错误"))
        assertFalse(user.isLoggedIn)
        // Only the SMS request reached the server: the wrong code was refused before any login
        // call.
        assertEquals(listOf("sms/sendcode.action"), server.requests)
    }

    @Test
    fun passwordLogin_changeIt_thenOnlyTheNewOneWorks() {
        logInByCode("13500135000") // a phone account's first password is its number
        user.logout()
        assertTrue(logInByPassword("13500135000", "13500135000"))

        val centre = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        centre.click(R.id.user_change_password)
        val change = centre.follow(ChangePasswordActivity::class.java)
        change.type(R.id.login_password, "13500135000")
        change.type(R.id.login_password1, "secret99")
        change.type(R.id.login_password2, "secret99")
        change.click(R.id.change)
        waitUntil("the password changed") { change.isFinishing }
        centre.click(R.id.user_logout)
        assertFalse(user.isLoggedIn)

        // Each attempt opens fresh screens from the code screen. The old password is refused and
        // the new one accepted.
        assertFalse(logInByPassword("13500135000", "13500135000"))
        assertTrue(logInByPassword("13500135000", "secret99"))
    }

    @Test
    fun weChatsAnswerReachesTheHelperAndLogsIn() {
        val index = index(false)
        index.click(R.id.login_policy)
        index.click(R.id.login_wechat)
        assertTrue(tipShown("登录失败")) // no WeChat app here to take the request
        // The answer is handed straight to WXEntryActivity.onResp. The server then answers the
        // token and user-info requests before registration.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code-from-wechat" })
        waitUntil("logged in by WeChat") { user.isLoggedIn }
        assertEquals("2", user.user.loginType)
        assertTrue(user.user.nickName!!.startsWith("微信用户"))
        assertEquals(listOf("sns/oauth2/access_token", "sns/userinfo", "api/doRegister"), server.requests)
    }

    @Test
    fun oneClickLoginUsesThePhonesNumber() {
        // The SIM number is cleared in finally so later tests see none, even if this one fails.
        QuickLogin.setSimNumber("13700137000")
        try {
            val index = index(false)
            index.click(R.id.login_policy)
            // The tap on the mobile field is made only once the prefetch result is in
            // loginLiveData.
            waitUntil("the number prefetched") { QuickLoginManager.getInstance().loginLiveData.value?.isPrefetchResult == true }
            index.click(R.id.login_mobile)
            waitUntil("logged in by one click") { user.isLoggedIn }
            assertEquals("13700137000", user.user.username)
            assertEquals(listOf("v1/oneclick/check", "api/doRegister"), server.requests)
        } finally {
            QuickLogin.setSimNumber(null)
        }
    }
}
