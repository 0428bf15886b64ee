package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.widget.Checkable
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import com.pelvelor.sex.zepicsel.manager.UserManager
import com.pelvelor.sex.zepicsel.util.click.ClickTimes
import kotlinx.android.synthetic.main.activity_user_collect_info.*
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_user_collect_info

    override fun init() {
        topBar.s("个人信息收集清单")
        val backButton = topBar.i()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimes.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimes.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        setupItemClicks()
    }

    private fun setupItemClicks() {
        tvUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimes.getLastClickTime(tvUserInfo) > 200L || tvUserInfo is Checkable) {
                ClickTimes.setLastClickTime(tvUserInfo, currentTimeMillis)
                PrivacyActivity.launch(this, 4)
            }
        }
        tvUserIdCardInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimes.getLastClickTime(tvUserIdCardInfo) > 200L || tvUserIdCardInfo is Checkable) {
                ClickTimes.setLastClickTime(tvUserIdCardInfo, currentTimeMillis)
                PrivacyActivity.launch(this, 5)
            }
        }
        tvUserServiceInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimes.getLastClickTime(tvUserServiceInfo) > 200L || tvUserServiceInfo is Checkable) {
                ClickTimes.setLastClickTime(tvUserServiceInfo, currentTimeMillis)
                PrivacyActivity.launch(this, 6)
            }
        }
        tvUserDevice.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimes.getLastClickTime(tvUserDevice) > 200L || tvUserDevice is Checkable) {
                ClickTimes.setLastClickTime(tvUserDevice, currentTimeMillis)
                PrivacyActivity.launch(this, 7)
            }
        }
    }
}
