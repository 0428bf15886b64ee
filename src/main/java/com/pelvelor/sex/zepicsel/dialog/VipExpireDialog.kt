/*
 * Shows a VIP-expiry dialog that cannot be cancelled and has a single positive button with a
 * configurable background. The button closes the dialog and reports 1 to event; repeat taps within 200 ms are
 * ignored.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Checkable
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import kotlinx.android.synthetic.main.dialog_vip_expire.*

class VipExpireDialog(
    context: Context,
    positiveBackgroundRes: Int = R.drawable.shape_r20_fda300_fd6d00,
    event: (Int) -> Unit = { println(it) }
) :
    Dialog(context, R.style.FullScreenDialogStyle) {
    init {
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvPositive.setBackgroundResource(positiveBackgroundRes)
        tvPositive.setOnClickListener {
            // 200ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvPositive.lastClickTime > 200L || tvPositive is Checkable) {
                tvPositive.lastClickTime = currentTimeMillis
                dismiss()
                event(1)
            }
        }
    }
}
