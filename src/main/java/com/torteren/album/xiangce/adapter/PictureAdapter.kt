// Grid of the pictures kept under one folder name (PicActivity).
package com.torteren.album.xiangce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torteren.album.xiangce.R
import com.torteren.album.xiangce.entity.PictureModel

/**
 * Binds each PictureModel to one item_pic cell; BaseQuickAdapter creates the holders and calls
 * convert for each row it shows.
 */
class PictureAdapter : BaseQuickAdapter<PictureModel, BaseViewHolder>(R.layout.item_pic) {
    override fun convert(holder: BaseViewHolder, item: PictureModel) {
        // Glide loads the picture at picPath into the cell's ImageView, using the adapter's
        // context so the load follows that screen's lifecycle.
        Glide.with(context).load(item.picPath).into(holder.getView<ImageView>(R.id.img))
    }
}
