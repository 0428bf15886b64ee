/*
 * Shows a non-cancelable prompt at three quarters of the screen width. Its buy image and close
 * text each notify the optional listener and then dismiss the dialog.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.pelvelor.sex.zepicsel.R

class BuyExitTipsDialog(context: Context, private var mListener: VipTipListener?) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_buy_exit_tips)
        // 设置宽度
        setWidth()
        setCanceledOnTouchOutside(false)
        // Back and outside taps do nothing, so the two buttons are the only way to close it.
        setCancelable(false)

        initEvent()
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.ivBuy).setOnClickListener {
            mListener?.doBuy()
            // The dialog dismisses even when no listener was given.
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    private fun setWidth() {
        val window = window
        val m = window?.windowManager
        val d: Display? = m?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        val size = Point()
        d?.getSize(size)
        // For a 1080px-wide display this gives 810px.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    companion object {
        fun showVipDialog(context: Context, listener: VipTipListener?) {
            BuyExitTipsDialog(context, listener).show()
        }
    }

    interface VipTipListener{
        /**
         * doBuy has an empty default body, so a listener only has to implement doClose.
         */
        fun doBuy(){

        }
        fun doClose()
    }
}
