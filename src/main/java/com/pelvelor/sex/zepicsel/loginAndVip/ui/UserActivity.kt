/*
 * Fills the account views once in init from UserManager's current user and wires the two actions.
 * Logging out also ends this screen straight away.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.data.UserManager
import kotlinx.android.synthetic.main.activity_user.*
import org.jetbrains.anko.startActivity

/** The user centre: the logged-in account's name, the change-password entry and logging out. */
class UserActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("个人中心")
        val user = UserManager.getInstance().user
        // A null or empty nickname falls back to the username; for example, nickName "" shows the
        // username in both views.
        user_name.text = user.nickName?.ifEmpty { null } ?: user.username
        user_account.text = user.username
        user_change_password.setOnClickListener { startActivity<ChangePasswordActivity>() }
        user_logout.setOnClickListener {
            UserManager.getInstance().logout()
            finish()
        }
    }
}
