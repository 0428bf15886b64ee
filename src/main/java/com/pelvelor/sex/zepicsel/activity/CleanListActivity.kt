/*
 * Menu screen with a back button and two entries that open ClearResembleActivity and
 * ClearSizeActivity. Each click handler applies the same 200 ms debounce, keyed on that view's own
 * lastClickTime.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.widget.Checkable

import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

import kotlinx.android.synthetic.main.activity_clean_list.*

import org.jetbrains.anko.startActivity

class CleanListActivity : BaseActivity() {
    companion object Launcher {

        fun start(context: Context) {
            context.startActivity<CleanListActivity>()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_clean_list
    }

    override fun init() {
        // Clicks within 200 ms of the previous one are ignored, except on checkable views
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: after an accepted tap at 5000 ms, a tap at 5100 ms is dropped and one at
            // 5201 ms finishes the screen; Checkable views skip the check.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        topBar.setTitle("图片清理")
        // Each entry keeps its own lastClickTime, so quick taps on different buttons are not
        // throttled against each other.
        to_same.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_same.lastClickTime > 200L || to_same is Checkable) {
                to_same.lastClickTime = currentTimeMillis
                startActivity<ClearResembleActivity>()
            }
        }
        // Starts the screen with no extras.
        to_size.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_size.lastClickTime > 200L || to_size is Checkable) {
                to_size.lastClickTime = currentTimeMillis
                startActivity<ClearSizeActivity>()
            }
        }
    }
}
