// Grid of the device's pictures (PicLocalActivity).
package com.torteren.album.xiangce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.torteren.album.xiangce.R

/**
 * No list is passed to the constructor, so the grid stays empty until data is given to the
 * adapter.
 */
class PicLocalAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_pic) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Each cell loads the picture's path with Glide into R.id.img.
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.img))
    }
}
