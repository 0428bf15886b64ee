/*
 * Shows the chosen plan's price and struck-through original price. Tapping the buy button opens
 * PayWayDialog, and the pay way picked there is passed to the VipPayListener. When no listener has
 * been set, the choice is dropped after the dialog.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.dialog.PayWayDialog

/** The pay bar of a save page: the chosen plan's price and original price, and a buy button that asks for the pay way. */
class SavePayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface VipPayListener {
        /** payWay: "wxpay" or "alipay". */
        fun onPay(payWay: String)
    }

    private var listener: VipPayListener? = null
    private val tvPrice: TextView
    private val tvOriginPrice: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_save_pay, this, true)
        tvPrice = findViewById(R.id.tvPrice)
        tvOriginPrice = findViewById(R.id.tvOriginPrice)
        // The strike-through flag is added to the existing paint flags, so the original price
        // always shows crossed out.
        tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            PayWayDialog(context) { payWay -> listener?.onPay(payWay) }.show()
        }
    }

    fun setVipPayListener(listener: VipPayListener) {
        this.listener = listener
    }

    fun setPriceText(price: String?) {
        // A null price shows as just "¥" rather than "¥null".
        tvPrice.text = "¥${price.orEmpty()}"
    }

    fun setOriginPriceData(originPrice: String?) {
        // A null or empty original price clears the text entirely, including the "原价¥" prefix.
        tvOriginPrice.text = if (originPrice.isNullOrEmpty()) "" else "原价¥$originPrice"
    }
}
