/*
 * Binds each AlbumMusicTurnModel's icon and title and gives both one colour: the highlight for the
 * checked position and white otherwise. checkedPosition is not set here, so its starting value
 * comes from BaseCheckPositionAdapter.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AlbumMusicTurnModel

class AlbumMusicTurnAdapter : BaseCheckPositionAdapter<AlbumMusicTurnModel, BaseViewHolder>(R.layout.rv_item_album_turn, AlbumMusicTurnModel.getModels()) {

    override fun convert(helper: BaseViewHolder, item: AlbumMusicTurnModel) {
        val img = helper.getView<ImageView>(R.id.img)
        val title = helper.getView<TextView>(R.id.title)
        img.setImageResource(item.icon)
        title.text = item.title
        // Computed once so the icon tint and the text colour always agree.
        val color = if (getItemPosition(item) == checkedPosition) Color.parseColor("#DEF596") else Color.WHITE
        img.setColorFilter(color)
        title.setTextColor(color)
    }
}
