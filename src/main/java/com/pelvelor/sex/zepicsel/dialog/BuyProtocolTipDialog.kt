/*
 * Shows a non-cancelable confirmation at three quarters of the screen width, with an agreement
 * line whose link opens PrivacyActivity. Confirming calls the listener's doBuy and dismisses the
 * dialog; cancelling only dismisses it.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.util.SpanUtils

class BuyProtocolTipDialog(
    context: Context,
    private var mListener: TipListener?
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_buy_tips)
        // 设置宽度
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        initEvent()
    }

    private fun initEvent() {
        setProtocolStyle()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // Cancel closes the dialog without calling the listener.
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val sp1 = SpanUtils()
            .append("我已阅读并同意")
            .append("《购买协议》")
        sp1.setForegroundColor(ContextCompat.getColor(context, R.color.color_3c8ead))
        // The span launches PrivacyActivity with argument 2 through its launcher, using the
        // dialog's context.
        sp1.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.launch(context, 2)
            }

            // Overriding updateDrawState replaces the default link colour with color_3c8ead and
            // keeps the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.color_3c8ead)
                ds.isUnderlineText = true
            }
        })
        findViewById<TextView>(R.id.tvContent).text = sp1.create()
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not open.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint the TextView paints over a tapped link.
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val window = window
        val m = window?.windowManager
        val d: Display? = m?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        val size = Point()
        d?.getSize(size)
        // The width is 75% of the display width; for example, 720px gives 540px.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    companion object {
        fun showDialog(context: Context, listener: TipListener?) {
            BuyProtocolTipDialog(context, listener).show()
        }
    }

    interface TipListener{
        fun doBuy()
    }
}
