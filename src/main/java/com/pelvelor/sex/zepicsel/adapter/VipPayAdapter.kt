/*
 * Binds each plan row with its name, price and struck-through original price, giving the row at
 * checkedPosition the checked background.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel

class VipPayAdapter : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.rv_item_vip_pay) {
    init {
        // Preselects the first plan, so position 0 draws as checked until the base class changes
        // checkedPosition.
        checkedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // A row picks its background only when it is bound, so the old and new rows must be
        // rebound after the selection moves.
        if (getItemPosition(item) == checkedPosition){
            holder.setBackgroundResource(R.id.llContent, R.mipmap.pay_check)
        }else{
            holder.setBackgroundResource(R.id.llContent, R.mipmap.pay_uncheck)
        }
        holder.setText(R.id.tvPrice, item.productPrice)
        holder.getView<TextView>(R.id.tvOldPrice).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        holder.setText(R.id.tvOldPrice, "原价:¥${item.productOriginalPrice}")
        holder.setText(R.id.tvTitle, item.productName)
    }
}
