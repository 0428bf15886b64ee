/*
 * Shows video thumbnails from each MediaModel path with a visible select view, except position 0,
 * which always shows a fixed zoom icon and hides the select view.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class VidCompressAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.rv_item_compress_vid) {
    override fun convert(helper: BaseViewHolder, item: MediaModel) {
        if (getItemPosition(item) == 0) {
            helper.setImageResource(R.id.img, R.mipmap.icon_zoom)
            // Both branches set the select visibility so a view recycled from position 0 does not
            // keep it hidden.
            helper.setVisible(R.id.select, false)
        } else {
            Glide.with(context).load(item.path).into(helper.getView<ImageView>(R.id.img))
            helper.setVisible(R.id.select, true)
        }
    }
}
