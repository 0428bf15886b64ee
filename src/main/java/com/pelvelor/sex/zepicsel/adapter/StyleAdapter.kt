/*
 * Lists StyleModel titles and shows the stroke view on the checked row, which starts at the first.
 * Visibility is set on every bind, so recycled rows never keep a stale stroke.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.common.style.StyleModel

class StyleAdapter : BaseCheckPositionAdapter<StyleModel, BaseViewHolder>(R.layout.rv_item_style, StyleModel.getModels()) {
    init {
        checkedPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: StyleModel) {
        helper.setText(R.id.tv_style, item.title)
        helper.setVisible(R.id.stroke, checkedPosition == getItemPosition(item))
    }
}
