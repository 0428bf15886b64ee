// Profile-tab menu: one row per title string; the customer-service row shows the unread count.
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

/**
 * Items are string resource IDs used as row titles.
 */
class BadgeMenuAdapter(data: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.rv_item_badge_menu, data) {
    private var count = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setText(R.id.tv_title, item)
        // Badge text caps at "99+": 150 shows "99+", 7 shows "7". Only the customer-service row
        // with a positive count shows it.
        holder.setText(R.id.tv_badge, if (count > 99) "99+" else count.toString())
        holder.setGone(R.id.tv_badge, item != R.string.contact_customer_service || count <= 0)
    }

    fun setCount(count: Int) {
        // An unchanged count skips the redraw; otherwise only the customer-service row is rebound.
        if (this.count == count) return
        this.count = count
        notifyItemChanged(getItemPosition(R.string.contact_customer_service))
    }
}
