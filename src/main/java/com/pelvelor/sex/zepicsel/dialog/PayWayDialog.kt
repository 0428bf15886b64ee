/*
 * Shows a payment-method chooser that slides up from the bottom of the screen at full width.
 * Tapping an option dismisses the chooser and passes "wxpay" or "alipay" to event. Repeat taps
 * within 200 ms are ignored. Cancellation is never turned off, so back and outside touches close
 * it without calling event.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class PayWayDialog(context: Context, event: (String) -> Unit) : Dialog(context, R.style.FullScreenDialogStyle) {
    init {
        setContentView(R.layout.dialog_pay_way)
        val tvWxPay = findViewById<TextView>(R.id.tvWxPay)
        tvWxPay.setOnClickListener {
            // 200ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // Each option keeps its own lastClickTime, so a quick tap on one option does not block
            // the other.
            if (currentTimeMillis - tvWxPay.lastClickTime > 200L || tvWxPay is Checkable) {
                tvWxPay.lastClickTime = currentTimeMillis
                dismiss()
                event("wxpay")
            }
        }
        val tvAliPay = findViewById<TextView>(R.id.tvAliPay)
        tvAliPay.setOnClickListener {
            // 200ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvAliPay.lastClickTime > 200L || tvAliPay is Checkable) {
                tvAliPay.lastClickTime = currentTimeMillis
                dismiss()
                event("alipay")
            }
        }
        // The window settings come after setContentView, so the gravity, animation and full-width
        // layout apply to the inflated content.
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottomDialogStyle2)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
