/*
 * Single-select list of the models from AlbumMusicFilterModel.getModels(), showing each icon and
 * title. The first entry starts selected.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AlbumMusicFilterModel

class MusicFilterAdapter : SingleSelectAdapter<AlbumMusicFilterModel, BaseViewHolder>(R.layout.item_music_filter, AlbumMusicFilterModel.getModels()) {
    init {

        position = 0
    }

    override fun convert(helper: BaseViewHolder, item: AlbumMusicFilterModel) {
        helper.setImageResource(R.id.img, item.icon)
        helper.setText(R.id.tv, item.title)
        // Only the row whose position equals the selected position shows the sel marker.
        helper.setVisible(R.id.sel, position == getItemPosition(item))
    }
}
