/*
 * Shows sticker icon resources and marks the checked one with a visible check view; the first icon
 * starts checked.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class ImgStickerAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.rv_item_tool_sticker, ResourceIdLists.getExtraIds()) {
    init {
        checkedPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: Int) {
        convertIcon(helper, item)
    }

    protected fun convertIcon(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.image, item)
        // Items are resource IDs found by value, so a repeated ID would share the first match's
        // position and check state.
        helper.setVisible(R.id.check, getItemPosition(item) == checkedPosition)
    }
}
