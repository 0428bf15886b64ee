// Row of the photo movie's photos (MakeAlbumActivity).
package com.torteren.album.xiangce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hw.photomovie.model.PhotoData
import com.torteren.album.xiangce.R

class PicAdapter(data: MutableList<PhotoData>?) : BaseQuickAdapter<PhotoData, BaseViewHolder>(R.layout.item_movie_pic, data) {
    override fun convert(holder: BaseViewHolder, item: PhotoData) {
        // Glide loads the photo from its path into the row's ImageView. Any earlier request on a
        // recycled holder's view is replaced.
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.img))
    }
}
