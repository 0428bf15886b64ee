/*
 * Shows sticker resources from BitmapHolder.getStickers with no checked state. setGone hides the
 * icon view on positions 0 to 4 and shows it from position 5 onward.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.BitmapHolder

class StickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.rv_item_sticker, BitmapHolder.getStickers()) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        convertIcon(helper, item)
    }

    protected fun convertIcon(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.sticker, item)
        helper.setGone(R.id.icon, getItemPosition(item) < 5)
    }
}
