/*
 * Single-select grid of colour swatches whose items are the drawable ids from
 * ResourceIdLists.getFixedIds(). The selected swatch is tinted #DEF596 and every other swatch
 * white.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class ColorAdapter : SingleSelectAdapter<Any, BaseViewHolder>(R.layout.item_color, ArrayList<Any>(ResourceIdLists.getFixedIds())) {

    init {

        // -1 matches no item, so every swatch starts unselected.
        position = -1
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items are stored as Any, so each one is cast to Number to get back its resource id.
        bindColor(helper, (item as Number).toInt())
    }

    protected fun bindColor(helper: BaseViewHolder, resId: Int) {
        val imageView = helper.getView(R.id.img) as ImageView
        helper.setImageResource(R.id.img, resId)
        imageView.setColorFilter(if (getItemPosition(resId) == position) Color.parseColor("#DEF596") else Color.WHITE)
    }
}
