/*
 * Loads each image path into the preview view with Glide; rows carry no selection or other state.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class ImgPreviewAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_item_preview_img) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.preview))
    }
}
