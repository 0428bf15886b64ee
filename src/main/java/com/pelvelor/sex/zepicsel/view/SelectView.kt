/*
 * A drop-down popup lets the user pick one of three date format strings and reports the pick to a
 * listener. The format given to the constructor decides which row's check image shows when
 * onCreate runs. Each row tap moves the check image, dismisses the popup and then passes the
 * chosen format and a fixed index to the listener. Taps deliver nothing unless a listener was set
 * through addOnCallBack beforehand.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lxj.xpopup.impl.PartShadowPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class SelectView(context: Context, var format: String) : PartShadowPopupView(context) {

    var onCallBack: OnCallBack? = null

    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    fun addOnCallBack(onCallBack: OnCallBack): SelectView {
        this.onCallBack = onCallBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_select_view
    }

    /**
     * Exactly one of the three check images ends up visible for a known format; any other string
     * changes no visibility.
     */
    fun changeSelect(format: String) {
        when (format) {
            "yyyy年 MM月dd日" -> {
                findViewById<ImageView>(R.id.day_im).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.month_im).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.year_im).visibility = View.INVISIBLE
            }

            "yyyy年 MM月" -> {
                findViewById<ImageView>(R.id.day_im).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.month_im).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.year_im).visibility = View.INVISIBLE
            }

            "yyyy年" -> {
                findViewById<ImageView>(R.id.day_im).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.month_im).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.year_im).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate() {

        // Marks the row for the constructor's format; the views exist only once the layout is
        // inflated here.
        changeSelect(format)

        // Each row ignores repeated taps within 200 ms, unless the view is Checkable.
        val dayRl: View = findViewById<RelativeLayout>(R.id.day_rl)
        dayRl.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - dayRl.lastClickTime > 200L || dayRl is Checkable) {
                dayRl.lastClickTime = currentTimeMillis
                changeSelect("yyyy年 MM月dd日")
                // The popup closes before the listener runs, so the listener sees it already
                // dismissing.
                dismiss()
                // The day format is always paired with index 3, the month format with 5 and the
                // year format with 7.
                onCallBack?.call("yyyy年 MM月dd日", 3)
            }
        }

        val monthRl: View = findViewById<RelativeLayout>(R.id.month_rl)
        monthRl.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - monthRl.lastClickTime > 200L || monthRl is Checkable) {
                monthRl.lastClickTime = currentTimeMillis
                changeSelect("yyyy年 MM月")
                dismiss()
                onCallBack?.call("yyyy年 MM月", 5)
            }
        }

        val yearRl: View = findViewById<RelativeLayout>(R.id.year_rl)
        yearRl.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - yearRl.lastClickTime > 200L || yearRl is Checkable) {
                yearRl.lastClickTime = currentTimeMillis
                changeSelect("yyyy年")
                dismiss()
                onCallBack?.call("yyyy年", 7)
            }
        }
    }

    interface OnCallBack {
        /**
         * Receives the exact format literal of the tapped row, with its paired index.
         */
        fun call(format: String, index: Int)
    }
}
