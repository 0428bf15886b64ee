package com.torteren.album.xiangce.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.torteren.album.xiangce.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Extends BaseAdActivity, which supplies the layout hook and banner helper.
 */
class FeedbackActivity : BaseAdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("意见反馈")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Submit only shows a thank-you toast and closes the screen; it reads no input
        // and sends nothing.
        findViewById<ImageView>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Toast.makeText(this@FeedbackActivity, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
                finish()
            }
        })

        // The banner is placed after the listeners, so both buttons are active even if the ad
        // never loads.
        showSecondPage_SmallBanner(findViewById<FrameLayout>(R.id.bannerView))

    }
}
