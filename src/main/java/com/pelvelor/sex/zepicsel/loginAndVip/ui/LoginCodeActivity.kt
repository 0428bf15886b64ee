/*
 * Runs the SMS-code login screen: the user requests a six-digit code for an 11-digit phone number,
 * types it back, and the activity then registers or logs in that number with the backend. The
 * requested number, the code returned by the send request and the send time are held in fields and
 * also in the "LoginCodeW" preferences, so init can restore them and resume the 60-second resend
 * countdown run by timerHandler. A matching code calls registerAccount, whose response either
 * saves the user or falls through to loginWithPassword. Both success paths clear the stored code
 * and time and finish with RESULT_OK, and an OK result from the password-login screen is passed on
 * the same way.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.data.DigestUtil
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.ApiModel
import com.pelvelor.sex.zepicsel.loginAndVip.model.CodeLoginModel
import com.pelvelor.sex.zepicsel.util.PrefsHelper
import kotlinx.android.synthetic.main.activity_login_code.*
import kotlin.random.Random
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class LoginCodeActivity:BaseActivity() {
    /**
     * Starts LoginPasswordActivity; its result comes back through onPasswordLoginResult.
     */
    private lateinit var mPasswordLogin:ActivityResultLauncher<Intent>
    private lateinit var mSpUtils: PrefsHelper
    /**
     * Wall-clock millis of the last successful send; 0 means no countdown. Every countdown step
     * measures from this value instead of counting ticks.
     */
    private var codeSentTime:Long=0
    /**
     * Code returned by the send request, compared with the typed code in submitLogin.
     */
    private var smsCode=""
    /**
     * Number the code was requested for. submitLogin requires the field to still equal it, so
     * editing the number after requesting makes the code fail.
     */
    private var mobile=""
    private var fromBuy=false
    override fun getLayoutId()=R.layout.activity_login_code//获取主布局ID
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.ic_fanhui,R.id.qmui_topbar_item_left_back).setOnClickListener {
            onBackClick(it)
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        fromBuy=intent.getBooleanExtra("isBuy",false)
        mPasswordLogin= registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPasswordLoginResult)
        mSpUtils= PrefsHelper(this,"LoginCodeW")
        mobile=mSpUtils.getString2("mobile", "")
        codeSentTime=mSpUtils.getLong2("time", 0)
        smsCode=mSpUtils.getString2("code", "")
        findViewById<EditText>(R.id.login_mobile).setText(mobile)
        // Example: a code sent 45 s ago gives elapsed 45, so the button reads "15s后重新获取" and stays
        // disabled. With no saved time, or 60 s or more gone, the button keeps its layout state.
        val elapsed=(System.currentTimeMillis() - codeSentTime) / 1000
        if (codeSentTime!=0L && elapsed < 60){
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text="${60-elapsed}s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled=false
            timerHandler.startCountdown()
        }
    }

    //发送短信验证码
    private fun requestSmsCode(){
        showLoading("正在获取验证码")
        // nextDouble is in [0,1), so the product is in [0, 900000) and adding 100000 then
        // truncating gives a six-digit nonce from 100000 to 999999.
        val random=(Random.nextDouble()* (999999 - 100000 + 1) + 100000).toInt().toString()
        val curTime=(System.currentTimeMillis() / 1000).toString()
        // The same nonce and seconds-based time strings feed the checksum and are sent as headers,
        // so they must not be regenerated between the two.
        val checkSum=DigestUtil.sha1(getString(R.string.appSecret), random, curTime)
        // RxLife.asOnMain delivers onSendCodeResult or onSendCodeError on the main thread, tied to
        // this activity's lifecycle.
        RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey",getString(R.string.appKey))
            .addHeader("Nonce",random)
            .addHeader("CurTime",curTime)
            .addHeader("CheckSum",checkSum)
            .addHeader("Content-Type","application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid",getString(R.string.template_id))
            .add("mobile",mobile)
            .add("codeLen",6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe(::onSendCodeResult,::onSendCodeError)
    }

    //发送验证码回调
    private fun onSendCodeResult(bean:CodeLoginModel){
        dismissLoadingDialog()
        // Only code 200 stores the returned code, starts the countdown and persists number, code
        // and time. Any other code shows desc, or msg when desc is empty, and leaves the button
        // enabled.
        if (bean.code==200){
            showWarningTip(topBar,"验证码已发送")
            smsCode=bean.obj
            codeSentTime=System.currentTimeMillis()
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text="60s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled=false
            timerHandler.startCountdown()
            mSpUtils.putLong("time",codeSentTime)
            mSpUtils.putString2("code",smsCode)
            mSpUtils.putString2("mobile",mobile)
        }else showInfoTip(topBar,bean.desc.ifEmpty { bean.msg })
    }

    //发送验证码异常
    private fun onSendCodeError(throwable: Throwable) {
        dismissLoadingDialog()
        showInfoTip(topBar,"网络异常，请重试！")
    }

    private fun onBackClick(v:View){
        finish()
    }

    //密码登录回调
    private fun onPasswordLoginResult(result: ActivityResult){
        // Any other result code leaves this screen open.
        if (result.resultCode== Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    //获取登录接口
    private fun loginWithPassword(username:String, password:String){
        // Reached only from onRegisterResponse with code 1. The loading dialog shown by
        // submitLogin is still up, and onLoginResponse or onLoginError dismisses it.
        val encryptedPwd=DigestUtil.md5(password)
        val url = "api/dologin"
        RxHttp.postForm(url)
            .add("appid","YOUR_APP_ID")
            .add("username",username)
            .add("pwd",encryptedPwd)
            .add("loginType","6")
            .add("appname",getString(R.string.app_name))
            .add("packageName",App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                onLoginResponse(encryptedPwd,it)
                       },::onLoginError)
    }

    //登录回调
    private fun onLoginResponse(encryptedPwd:String, bean:ApiModel){
        dismissLoadingDialog()
        if (bean.code==200){
            // Clearing time and code stops a restart from restoring the countdown or a used code.
            // The saved mobile is kept so the field is prefilled next time.
            mSpUtils.putLong("time",0)
            mSpUtils.putString2("code","")
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user=bean.obj
            user.password=encryptedPwd
            UserManager.getInstance().saveUser(user)
            // When the screen was opened for a purchase, a user who is not yet VIP is sent on to
            // VipActivity before this screen closes.
            if (fromBuy && !UserManager.getInstance().isVip())
                startActivity<VipActivity>()
            setResult(Activity.RESULT_OK)
            finish()
        }else {
            if (TextUtils.isEmpty(bean.msg))
                showFailTip(topBar,"网络异常，请重试！")
            else showFailTip(topBar, bean.msg)
        }
    }

    //登录异常
    private fun onLoginError(throwable: Throwable) {
        dismissLoadingDialog()
        showFailTip(topBar,"登录失败")
    }

    //提交登录信息
    private fun submitLogin(){
        // Checks run in order: policy agreement, non-empty number, exactly 11 characters,
        // non-empty code. The first failure shows its tip and stops.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected){
            showInfoTip(topBar,"请阅读并同意隐私政策和用户协议")
            return
        }
        val phone=findViewById<EditText>(R.id.login_mobile).text.toString()
        if (phone.isEmpty()){
            showInfoTip(topBar,"请输入手机号码")
            return
        }
        if (phone.length!=11){
            showInfoTip(topBar,"手机号码有误")
            return
        }
        val enteredCode=findViewById<EditText>(R.id.login_code).text.toString()
        if (enteredCode.isEmpty()){
            showInfoTip(topBar,"请输入短信验证码")
            return
        }
        // Both the code and the number must match what was stored when the code was sent. With no
        // code ever sent, smsCode is empty, and an empty input was already rejected above.
        if(smsCode==enteredCode && mobile==phone){
            showLoading("正在登录")
            // The phone number is passed as nickname, username and password alike.
            // loginWithPassword later reuses the same value, so both calls hash the same string.
            registerAccount(phone,phone,phone)
        }else showWarningTip(topBar,"验证码错误")
    }

    //检测注册接口
    private fun registerAccount(nickname:String,username:String,password:String){
        val encryptedPwd=DigestUtil.md5(password)
        val url="api/doRegister"
        RxHttp.postForm(url)
            .add("appid","YOUR_APP_ID")
            .add("username",username)
            .add("pwd",encryptedPwd)
            .add("loginType","6")
            .add("nickName",nickname)
            .add("appname",getString(R.string.app_name))
            .add("packageName",App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({
                onRegisterResponse(encryptedPwd,username,password,it)
            },::onRegisterError)
    }

    //注册账号回调
    private fun onRegisterResponse(encryptedPwd:String, username:String, password:String, bean:ApiModel){
        // The dialog is dismissed on each branch except code 1, where the follow-up login owns it.
        if (bean.code==200){
            dismissLoadingDialog()
            mSpUtils.putLong("time",0)
            mSpUtils.putString2("code","")
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user=bean.obj
            user.password=encryptedPwd
            UserManager.getInstance().saveUser(user)
            if (fromBuy && !UserManager.getInstance().isVip())
                startActivity<VipActivity>()
            setResult(Activity.RESULT_OK)
            finish()
        }else if (bean.code==1){
            loginWithPassword(username, password)
        }else{
            dismissLoadingDialog()
            if (TextUtils.isEmpty(bean.msg))
                showFailTip(topBar,"网络异常，请重试！")
            else showFailTip(topBar, bean.msg)
        }
    }

    //注册账号异常
    private fun onRegisterError(throwable: Throwable){
        dismissLoadingDialog()
        showFailTip(topBar,"网络异常，请重试！")
    }

    /**
     * Runs on the main looper so handleMessage can update the button directly.
     */
    private val timerHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            // Elapsed seconds come from the clock, so a late or skipped tick still shows the right
            // remaining time.
            val time = (System.currentTimeMillis() - codeSentTime) / 1000
            println("time=$time")
            // At 60 s the countdown ends: the time resets to 0, the button is re-enabled and no
            // further tick is posted.
            if (time >= 60) {
                codeSentTime = 0
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled=true
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text="获取验证码"
            } else {
                // Example: 12 s after sending, the label reads "48s后重新获取" and another tick is
                // queued.
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text="${60-time}s后重新获取"
                startCountdown()
            }
        }
        fun startCountdown(){
            // Posts a single message one second ahead; each handled tick posts the next until 60 s
            // pass.
            sendEmptyMessageDelayed(0x101, 1000)
        }
        fun stopCountdown(){
            // Drops any queued tick so no view updates run after removal.
            removeMessages(0x101)
        }
    }

    /**
     * Dispatches by comparing the clicked view with each known view in turn; a view that matches
     * none does nothing.
     */
    fun loginCodeBtnClick(v:View){
        if (v==findViewById<QMUIAlphaTextView>(R.id.login_code_get)){
            if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected){
                showInfoTip(topBar,"请阅读并同意隐私政策和用户协议")
                return
            }
            // mobile is overwritten before validation, so even a rejected number replaces the one
            // the stored code was sent to.
            mobile=findViewById<EditText>(R.id.login_mobile).text.toString()
            if (mobile.isEmpty()){
                showInfoTip(topBar,"请输入手机号码")
                return
            }
            if (mobile.length!=11){
                showInfoTip(topBar,"手机号码有误")
                return
            }
            requestSmsCode()
        }else if (v==findViewById<QMUIAlphaTextView>(R.id.login_turn_password)){
            val intent=Intent(context, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy",fromBuy)
            mPasswordLogin.launch(intent)
        }else if (v==findViewById<QMUIAlphaTextView>(R.id.login)){
            submitLogin()
        }else if (v==findViewById<TextView>(R.id.login_privacy_policy)){
            // Opening either document also marks the policy as agreed and shows the selected icon.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected=true
            findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.ic_xuanzhong1)
            PrivacyActivity.launch(context,0)
        }else if (v==findViewById<TextView>(R.id.login_user_agreement)){
            findViewById<ImageView>(R.id.login_policy_agree).isSelected=true
            findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.ic_xuanzhong1)
            PrivacyActivity.launch(context,1)
        }else if (v==findViewById<LinearLayout>(R.id.login_policy)){
            // Tapping the policy row flips the agreement and swaps the icon to match the new
            // state.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected = !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected)
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.ic_xuanzhong1)
            else findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.ic_xuanzhong)
        }
    }

    override fun onDestroy() {
        // Stops the countdown before the activity goes so pending ticks don't reach destroyed
        // views.
        timerHandler.stopCountdown()
        super.onDestroy()
    }
}
