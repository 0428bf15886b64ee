/*
 * Fills the about screen with a bar title, a back button and a fixed version string. It shows the
 * customer-service contact lines only when AppConfig.debugEnabled is true.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.view.View
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.data.AppConfig
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        // The version shown is a literal and is not read from the package.
        tv_app_version.text = "V3.4.1"
        if (AppConfig.debugEnabled) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.customerQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }
}
