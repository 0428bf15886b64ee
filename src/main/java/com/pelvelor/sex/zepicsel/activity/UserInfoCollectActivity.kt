/*
 * Shows the list of personal data the app collects, with one row per category. Each row opens
 * PrivacyActivity with its own integer, from 4 to 7. launch checks UserManager first: a user who
 * is not logged in is sent to LoginIndexActivity and this screen does not open. init sets the
 * title and the back button, then calls setupItemClicks to wire the four rows. Every listener uses
 * the same 200 ms throttle, with lastClickTime stored on each view.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.widget.Checkable
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import kotlinx.android.synthetic.main.activity_user_collect_info.*
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            if (UserManager.getInstance().isLoggedIn()) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                // This screen is not started for a user who is not logged in.
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_user_collect_info

    override fun init() {
        topBar.setTitle("个人信息收集清单")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The throttle is per view. Example: an accepted click at 500 blocks clicks up to 700,
            // and a click at 701 is accepted. Checkable views are never throttled.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Rows are wired after the top bar is set up, and both happen during init.
        setupItemClicks()
    }

    /**
     * The four listeners differ only in which view they use and the integer they pass to
     * PrivacyActivity. To add a row, copy a block and give it a new view and number.
     */
    private fun setupItemClicks() {
        tvUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserInfo.lastClickTime > 200L || tvUserInfo is Checkable) {
                tvUserInfo.lastClickTime = currentTimeMillis
                // Inside the lambda, this is the activity, so PrivacyActivity is launched from
                // this screen's context.
                PrivacyActivity.launch(this, 4)
            }
        }
        tvUserIdCardInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserIdCardInfo.lastClickTime > 200L || tvUserIdCardInfo is Checkable) {
                tvUserIdCardInfo.lastClickTime = currentTimeMillis
                PrivacyActivity.launch(this, 5)
            }
        }
        tvUserServiceInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserServiceInfo.lastClickTime > 200L || tvUserServiceInfo is Checkable) {
                tvUserServiceInfo.lastClickTime = currentTimeMillis
                PrivacyActivity.launch(this, 6)
            }
        }
        tvUserDevice.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserDevice.lastClickTime > 200L || tvUserDevice is Checkable) {
                tvUserDevice.lastClickTime = currentTimeMillis
                PrivacyActivity.launch(this, 7)
            }
        }
    }
}
