/*
 * A bottom-sheet popup with two text options. to_cam reports 1 and to_phone reports 2 through
 * onCallBack, after the popup is dismissed. Each option throttles its own repeated taps using a
 * per-view lastClickTime.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class SelectUpView(context: Context) : BottomPopupView(context){

    var onCallBack: OnCallBack? = null

    /**
     * Returns this for chaining. Only the latest callback is kept.
     */
    fun addOnCallBack(onCallBack: OnCallBack): SelectUpView {
        this.onCallBack = onCallBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.selectup_view_type_layout
    }

    override fun onCreate() {
        // Clicks within 200 ms of the previous one are ignored
        val camView = findViewById<TextView>(R.id.to_cam)
        camView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - camView.lastClickTime > 200L || camView is Checkable) {
                camView.lastClickTime = currentTimeMillis
                // Dismissal happens even if no callback is set.
                dismiss()
                onCallBack?.call(1)
            }
        }

        val phoneView = findViewById<TextView>(R.id.to_phone)
        phoneView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - phoneView.lastClickTime > 200L || phoneView is Checkable) {
                phoneView.lastClickTime = currentTimeMillis
                dismiss()
                onCallBack?.call(2)
            }
        }

    }

    interface OnCallBack {
        fun call(choice:Int)
    }

}
