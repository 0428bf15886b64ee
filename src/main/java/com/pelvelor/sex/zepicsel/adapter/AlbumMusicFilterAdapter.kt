/*
 * Lists the fixed AlbumMusicFilterModel entries with icon and title, and marks the checked row by
 * showing its select view; the first row starts checked.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AlbumMusicFilterModel

class AlbumMusicFilterAdapter : BaseCheckPositionAdapter<AlbumMusicFilterModel, BaseViewHolder>(R.layout.rv_item_album_filter, AlbumMusicFilterModel.getModels()) {
    init {
        checkedPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: AlbumMusicFilterModel) {
        helper.setImageResource(R.id.img, item.icon)
        helper.setText(R.id.title, item.title)
        // Visibility is recomputed on every bind, so the mark moves only after both the old and
        // new rows are rebound.
        helper.setVisible(R.id.select, checkedPosition == getItemPosition(item))
    }
}
