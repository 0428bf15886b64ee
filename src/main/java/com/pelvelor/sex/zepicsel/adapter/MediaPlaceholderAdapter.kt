/*
 * Binds MediaModel entries to thumbnail rows that Glide loads from each path. The first entry is
 * reserved for a fixed image.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class MediaPlaceholderAdapter: BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.sch) {

    // The first item shows a fixed placeholder image instead of a media thumbnail
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val iv = holder.getView<ImageView>(R.id.jms)
        // getItemPosition looks up the item's index in data, so the first entry's own path is
        // never loaded, whatever it holds.
        if (getItemPosition(item) == 0){
            holder.setImageResource(R.id.jms, R.mipmap.pk)
            // The overlay view is visible on every other row and hidden only on this fixed first
            // tile.
            holder.setVisible(R.id.jmp,false)
        }else {
            Glide.with(context).load(item.path).into(iv)
            holder.setVisible(R.id.jmp,true)
        }
    }
}
