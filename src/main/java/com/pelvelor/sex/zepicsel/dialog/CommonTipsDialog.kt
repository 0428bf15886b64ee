/*
 * Shows a confirmation dialog with a title, a message and two buttons whose text, color resource
 * and background drawable all come from constructor arguments. onCreate inflates the layout, sizes
 * the window to three quarters of the display width and turns off back-press and outside-touch
 * dismissal. It then binds the stored values and click handlers. Each button calls its TipListener
 * method and then dismisses the dialog. showDialog passes its arguments to the constructor and
 * shows the new dialog at once.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.pelvelor.sex.zepicsel.R
import kotlinx.android.synthetic.main.dialog_common_tips.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * desc: 统一提示弹框
 */
class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.black,
    private var leftBtnBgColor: Int = R.drawable.say_btn_bg,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.black,
    private var rightBtnBgColor: Int = R.drawable.say_btn_pink_bg,
    private var mListener: TipListener?
) : Dialog(context, R.style.FullScreenDialogStyle) {

    /**
     * doLeftEvent has an empty default body, so an implementer only has to supply the right-button
     * action.
     */
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog) {}
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content

        tvLeftBtn.text = leftText
        // The color fields hold color resource ids that ContextCompat resolves here, so callers
        // must pass R.color ids, not ARGB values.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)
        tvLeftBtn.backgroundResource = leftBtnBgColor

        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvRightBtn.backgroundResource = rightBtnBgColor

        // The listener runs before dismiss, and when mListener is null the button only closes the
        // dialog.
        tvLeftBtn.setOnClickListener {
            mListener?.doLeftEvent(this)
            dismiss()
        }
        tvRightBtn.setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    /**
     * 根据实际情况更改宽度
     */
    private fun setWidth() {
        val dialogWindow = window
        val d = dialogWindow?.windowManager?.defaultDisplay
        val lp = dialogWindow?.attributes
        val size = Point()
        d?.getSize(size)
        // Example: on a display 1080 px wide the dialog becomes 810 px wide. The attributes are
        // assigned back to the window on the next line so the new width takes effect.
        lp?.width = (size.x * 0.75).toInt()
        dialogWindow?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both flags off, the two buttons are the only way to close the dialog.
        setCancelable(false)
        initViewAndData()
    }

    companion object {
        /**
         * In this function events comes before rightBtnBgColor, but the constructor takes it last,
         * so positional callers must follow this order.
         */
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,
            leftBtnBgColor: Int = R.drawable.say_btn_bg,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            events: TipListener?,
            rightBtnBgColor: Int = R.drawable.say_btn_pink_bg
        ) {
            // The dialog is not returned, so the caller cannot dismiss it in code and only its
            // buttons close it.
            CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                leftBtnBgColor,
                rightText,
                rightTextColor,
                rightBtnBgColor,
                events
            ).show()
        }
    }
}
