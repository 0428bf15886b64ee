package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.zero.magicshow.common.utils.a
import com.zero.magicshow.common.utils.b
import com.zero.magicshow.core.filter.utils.MagicFilterType

class FilterAdapter : SingleSelectAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_album_filter, a.a.asList()) {
    
    init {
        position = 0
    }

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
        holder.setImageResource(R.id.img, b.b(item))
        holder.setText(R.id.tv, b.a(item))
        if (getItemPosition(item) == position) {
            holder.setBackgroundResource(R.id.rl, R.mipmap.ctw)
        } else {
            holder.setBackgroundResource(R.id.rl, R.mipmap.ctw_normal)
        }
        // The sel view is hidden for the first five filters and shown for the rest.
        holder.setGone(R.id.sel, getItemPosition(item) < 5)
    }
}
