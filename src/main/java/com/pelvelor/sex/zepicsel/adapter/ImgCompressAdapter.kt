/*
 * Shows media thumbnails loaded from each MediaModel path, except that position 0 always shows a
 * fixed zoom icon instead of its image.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class ImgCompressAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.rv_item_compress_img) {
    override fun convert(helper: BaseViewHolder, item: MediaModel) {
        // The position comes from a lookup by value, so a later MediaModel equal to the first also
        // gets the icon.
        if (getItemPosition(item) == 0) {
            helper.setImageResource(R.id.icon, R.mipmap.icon_zoom)
        } else {
            Glide.with(context).load(item.path).into(helper.getView<ImageView>(R.id.icon))
        }
    }
}
