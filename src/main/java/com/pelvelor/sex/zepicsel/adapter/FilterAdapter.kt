/*
 * Single-select strip of every filter in FilterTypes.ALL. Each cell shows its thumbnail and name
 * from FilterTypeHelper, and the first filter starts selected.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.zero.magicshow.common.utils.FilterTypeHelper
import com.zero.magicshow.common.utils.FilterTypes
import com.zero.magicshow.core.filter.utils.MagicFilterType

class FilterAdapter : SingleSelectAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_album_filter, FilterTypes.ALL.asList()) {
    
    init {
        position = 0
    }

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
        holder.setImageResource(R.id.img, FilterTypeHelper.filterType2Thumb(item))
        holder.setText(R.id.tv, FilterTypeHelper.filterType2Name(item))
        // The selected cell gets the ctw background and all other cells get ctw_normal.
        if (getItemPosition(item) == position) {
            holder.setBackgroundResource(R.id.rl, R.mipmap.ctw)
        } else {
            holder.setBackgroundResource(R.id.rl, R.mipmap.ctw_normal)
        }
        // The sel view is hidden for positions 0 to 4 and shown from position 5 onward.
        holder.setGone(R.id.sel, getItemPosition(item) < 5)
    }
}
