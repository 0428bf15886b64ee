/*
 * Shows ratio icon resources and tints the checked icon with a highlight colour and all others
 * white. Because checkedPosition starts at -1, every icon is white until a row is checked.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class AlbumMusicRatioAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.rv_item_album_ratio, ResourceIdLists.getFixedIds()) {
    init {
        checkedPosition = -1
    }

    override fun convert(helper: BaseViewHolder, item: Int) {
        convertIcon(helper, item)
    }

    protected fun convertIcon(helper: BaseViewHolder, item: Int) {
        val img = helper.getView<ImageView>(R.id.img)
        helper.setImageResource(R.id.img, item)
        // Items are resource IDs found by value, so a repeated ID would take the first match's
        // position and tint.
        img.setColorFilter(if (getItemPosition(item) == checkedPosition) Color.parseColor("#DEF596") else Color.WHITE)
    }
}
