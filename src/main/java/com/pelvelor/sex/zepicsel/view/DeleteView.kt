/*
 * Shows a centered confirmation popup with two buttons. The action button closes it and then calls
 * OnCallBack.delete, while cancel only closes it.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class DeleteView(context: Context) : CenterPopupView(context) {
    var onCallBack: OnCallBack? = null
    override fun getImplLayoutId(): Int {
        return R.layout.delete_dialog
    }

    fun addOnCallBack(onCallBack: OnCallBack): DeleteView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.action).setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime <= 200L && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            // Dismissing first means the popup is already closing when delete runs; with no
            // listener attached, the tap only closes it.
            dismiss()
            onCallBack?.delete()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            // Same 200 ms throttle as the action button, tracked separately through this view's
            // own lastClickTime.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime <= 200L && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            dismiss()
        }
    }

    /**
     * Attached through addOnCallBack, which returns the popup so the call can be chained before
     * showing it.
     */
    interface OnCallBack {
        fun delete()
    }
}
