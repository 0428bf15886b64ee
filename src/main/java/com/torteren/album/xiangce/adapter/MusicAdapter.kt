// The device's audio files as music choices for the photo movie (MakeAlbumActivity); a tap checks the row and tells the listener.
package com.torteren.album.xiangce.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.adapter.SingleSelectAdapter
import com.torteren.album.xiangce.R

class MusicAdapter(data: MutableList<MediaModel>?) : SingleSelectAdapter<MediaModel, BaseViewHolder>(R.layout.item_audio, data) {
    private var listener: Listener? = null

    interface Listener {
        fun updateCheck(item: MediaModel?)
    }

    init {
        checkedPosition = -1
        setOnItemClickListener { _, _, clickedPosition ->
            if (updateCheck(clickedPosition)) listener?.updateCheck(getItem(clickedPosition))
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        holder.setText(R.id.tv, item.name)
        holder.setVisible(R.id.sel, position == getItemPosition(item))
    }
}
