/*
 * Shows sticker resources from ResourceIdLists.getIdsFirstGroup(0) with no checked state. setGone hides the
 * icon view on positions 0 to 4 and shows it from position 5 onward.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class StickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.rv_item_sticker, ResourceIdLists.getIdsFirstGroup(0)) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        convertIcon(helper, item)
    }

    protected fun convertIcon(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.sticker, item)
        helper.setGone(R.id.icon, getItemPosition(item) < 5)
    }
}
