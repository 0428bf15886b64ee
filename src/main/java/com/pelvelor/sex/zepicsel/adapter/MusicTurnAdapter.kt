/*
 * Single-select list of AlbumMusicTurnModel entries that draws each icon and title. The selected
 * row is tinted #DEF596 and every other row white.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AlbumMusicTurnModel

class MusicTurnAdapter : SingleSelectAdapter<AlbumMusicTurnModel, BaseViewHolder>(R.layout.item_music_turn, AlbumMusicTurnModel.getModels()) {
    
    override fun convert(helper: BaseViewHolder, item: AlbumMusicTurnModel) {
        val imageView = helper.getView(R.id.img) as ImageView
        val textView = helper.getView(R.id.tv) as TextView
        imageView.setImageResource(item.icon)
        textView.text = item.title

        // The same colour tints both the icon and the title text.
        val colorRes = if (getItemPosition(item) == position) {
            Color.parseColor("#DEF596")
        } else {
            Color.WHITE
        }
        imageView.setColorFilter(colorRes)
        textView.setTextColor(colorRes)
    }
}
