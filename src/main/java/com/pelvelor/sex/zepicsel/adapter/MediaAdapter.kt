/*
 * Grid of picked media where the first cell always shows the media_add placeholder and every later
 * cell loads its MediaModel path with Glide.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class MediaAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_media) {
    override fun convert(helper: BaseViewHolder, item: MediaModel) {
        // Position is looked up from the item in the data, so whichever model sits at index 0 is
        // drawn as the add cell instead of as media.
        if (getItemPosition(item) == 0) {
            helper.setImageResource(R.id.iv_media, R.mipmap.media_add)
        } else {
            Glide.with(context)
                .load(item.path)
                .into(helper.getView(R.id.iv_media) as ImageView)
        }
    }
}
