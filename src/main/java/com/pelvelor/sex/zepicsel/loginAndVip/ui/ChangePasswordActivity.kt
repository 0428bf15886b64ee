/*
 * Lets the signed-in user change their password. changePasswordBtnClick toggles visibility on the
 * three password fields and triggers the change. validateInputs checks the fields in order and
 * stops at the first failure with a tip. submitPasswordChange then posts both passwords in
 * DigestUtil.md5 form to api/updatePsw under the stored username. The reply arrives on the main
 * thread, bound to this activity's lifecycle. On code 200, handleChangeResponse saves the returned
 * user carrying the new hash and finishes the activity. Every other outcome only shows a tip, and
 * the user is not saved.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.rxjava.rxlife.RxLife
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.data.DigestUtil
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.loginAndVip.model.ApiModel
import kotlinx.android.synthetic.main.activity_change_password.*
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun init() {
        // The back button finishes the activity through onBackButtonClicked.
        topBar.addLeftImageButton(R.mipmap.ic_back_white, 2131231806).setOnClickListener {
            onBackButtonClicked(this, it)
        }
        // Alpha 0 leaves the top bar's background fully transparent.
        topBar.setBackgroundAlpha(0)
    }

    /**
     * 处理Top Bar返回按钮点击事件
     *
     * @param context Activity上下文，用于结束当前Activity
     * @param v       点击的视图，未使用
     */
    private fun onBackButtonClicked(context: ChangePasswordActivity, v: View) {
        context.finish()
    }

    fun changePasswordBtnClick(v: View) {
        when (v) {
            login_password_op -> {
                // isSelected stores the visibility state. When selected, the password shows as
                // plain text with the open-eye icon, and when deselected it is masked again.
                login_password_op.isSelected =
                    !login_password_op.isSelected
                if (login_password_op.isSelected) {
                    login_password_op.setImageResource(R.mipmap.pwd_eye_open)
                    login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op.setImageResource(R.mipmap.pwd_eye_close)
                    login_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation switch, so
                // typing continues from the end.
                login_password.setSelection(login_password.length())
            }
            // Same toggle, applied to the new-password field.
            login_password_op1 -> {
                login_password_op1.isSelected =
                    !login_password_op1.isSelected
                if (login_password_op1.isSelected) {
                    login_password_op1.setImageResource(R.mipmap.pwd_eye_open)
                    login_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op1.setImageResource(R.mipmap.pwd_eye_close)
                    login_password1.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                login_password1.setSelection(login_password1.length())
            }
            // Same toggle, applied to the confirmation field.
            login_password_op2 -> {
                login_password_op2.isSelected =
                    !login_password_op2.isSelected
                if (login_password_op2.isSelected) {
                    login_password_op2.setImageResource(R.mipmap.pwd_eye_open)
                    login_password2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op2.setImageResource(R.mipmap.pwd_eye_close)
                    login_password2.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                login_password2.setSelection(login_password2.length())
            }
            change -> {
                // All checks run before any network call, so a failed check sends nothing.
                validateInputs()
            }
        }
    }

    /**
     * 校验输入信息
     */
    private fun validateInputs() {
        // Checks run in this order: current password present, new password present, new password
        // at least 6 characters, confirmation equal. For example, a new password of "abc12" (5
        // characters) stops at the length tip, and no request is made.
        val oldPwd = login_password.text.toString()
        if (oldPwd.isEmpty()) {
            showInfoTip(topBar, "请输入当前密码")
            return
        }
        val newPwd = login_password1.text.toString()
        if (newPwd.isEmpty()) {
            showInfoTip(topBar, "请输入新密码")
            return
        }
        // Length counts characters, so exactly 6 passes.
        if (newPwd.length < 6) {
            showInfoTip(topBar, "新密码的长度不能少于6个字符")
            return
        }
        val pwd2 = login_password2.text.toString()
        // The confirmation must match the new password exactly. The current password is never
        // compared against the new one.
        if (pwd2 != newPwd) {
            showInfoTip(topBar, "密码不一致")
            return
        }
        submitPasswordChange(oldPwd, newPwd)
    }

    /**
     * 提交修改密码
     */
    private fun submitPasswordChange(oldPassword: String, newPassword: String) {
        // The loading dialog is dismissed in both the success and the error handler.
        showLoading("请稍后...")
        // Computed once and kept, because the same value is sent to the server and later stored on
        // the saved user.
        val encryptedNewPwd: String = DigestUtil.md5(newPassword)
        // RxLife.asOnMain delivers both callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        RxHttp.postForm("api/updatePsw")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserManager.getInstance().getUser().username)
            .add("oldPsw", DigestUtil.md5(oldPassword))
            .add("newPsw", encryptedNewPwd)
            .asClass(ApiModel::class.java)
            .to(RxLife.asOnMain(this))
            .subscribe({ model: ApiModel ->
                handleChangeResponse(this, encryptedNewPwd, model)
            }) { e: Throwable ->
                onChangeError(this, e)
            }
    }

    /**
     * The handlers take the activity as an explicit parameter and reach its views and tips through
     * it.
     */
    companion object {

        private fun handleChangeResponse(
            context: ChangePasswordActivity,
            encryptedNewPwd: String,
            model: ApiModel,
        ) {
            context.dismissLoadingDialog()
            // Only code 200 counts as success. Any other code shows the server's msg, or a generic
            // network tip when msg is empty.
            if (model.code == 200) {
                val toast = Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT)
                toast.show()
                // The user object returned by the server gets its password field overwritten with
                // the locally computed hash before UserManager saves it.
                val user = model.obj
                user.password = encryptedNewPwd
                UserManager.getInstance().saveUser(user)
                context.finish()
            } else {
                if (TextUtils.isEmpty(model.msg)) {
                    context.showFailTip(context.topBar, "网络异常，请重试！")
                } else {
                    context.showFailTip(context.topBar, model.msg)
                }
            }
        }

        private fun onChangeError(context: ChangePasswordActivity, e: Throwable) {
            // Any thrown error produces the same generic failure tip, and the error details are
            // not shown.
            context.dismissLoadingDialog()
            context.showFailTip(context.topBar, "密码修改失败")
        }
    }
}
