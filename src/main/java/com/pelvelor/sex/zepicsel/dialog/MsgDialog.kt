/*
 * Builds a message dialog that cannot be cancelled, all inside its initializer: a title, a
 * message, an optional negative button and a positive button with a configurable background. Each
 * button dismisses the dialog and then reports 0 (negative) or 1 (positive) to event. A press on
 * the same view within 200 ms of its last accepted press is ignored.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Checkable
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import kotlinx.android.synthetic.main.dialog_msg.*

class MsgDialog(
    context: Context,
    msg: String,
    title: String = "提示",
    negative: String = "取消",
    positive: String = "确定",
    showNegative: Boolean = true,
    positiveBackgroundRes: Int = R.drawable.shape_r20_fda300_fd6d00,
    event: (Int) -> Unit = { println(it) }
) :
    Dialog(context, R.style.FullScreenDialogStyle) {
    init {
        setContentView(R.layout.dialog_msg)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvTitle.text = title
        tvMsg.text = msg
        // When showNegative is false, the negative button is hidden and only the positive button
        // can close the dialog.
        if (showNegative) {
            tvNegative.text = negative
            tvNegative.setOnClickListener {
                // 200ms 内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // Example: if the last accepted click was at 1000 ms, a click at 1150 is dropped
                // (150 ≤ 200) and a click at 1250 is accepted.
                if (currentTimeMillis - tvNegative.lastClickTime > 200L || tvNegative is Checkable) {
                    tvNegative.lastClickTime = currentTimeMillis
                    dismiss()
                    event(0)
                }
            }
        } else tvNegative.visibility = View.GONE
        tvPositive.setBackgroundResource(positiveBackgroundRes)
        tvPositive.text = positive
        tvPositive.setOnClickListener {
            // 200ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvPositive.lastClickTime > 200L || tvPositive is Checkable) {
                tvPositive.lastClickTime = currentTimeMillis
                dismiss()
                // The dialog is already dismissed when event runs, so the callback can safely open
                // another dialog.
                event(1)
            }
        }
    }
}
