/*
 * Shows caller-given strings as labels whose background marks the checked one, starting with the
 * first. Positions come from a lookup by value, so equal strings would highlight together.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class TypeAdapter(data: List<String>) : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.rv_item_type, data) {
    init {
        checkedPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val title = helper.getView<TextView>(R.id.title)
        title.text = item
        title.setBackgroundResource(if (checkedPosition == getItemPosition(item)) R.mipmap.bg_watermark_color_selected else R.mipmap.bg_watermark_color_item)
    }
}
