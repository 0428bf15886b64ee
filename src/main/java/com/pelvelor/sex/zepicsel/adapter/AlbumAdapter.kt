/*
 * Shows album entries as image tiles loaded from their path strings, except that position 0 always
 * shows a fixed camera icon with no select mark. On every other tile, selectable decides whether
 * the mark is visible, and whether the path is in selectedItems decides which mark it shows.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class AlbumAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_item_clear_resemble_img) {

    private var selectedItems = ArrayList<String>()
    private var selectable: Boolean = false

    override fun convert(helper: BaseViewHolder, item: String) {
        // The position comes from looking the path up in the data, so any later row equal to the
        // first path also renders as the camera tile.
        if (getItemPosition(item) == 0) {
            helper.setImageResource(R.id.img, R.mipmap.icon_album_item_camera)
            helper.setVisible(R.id.select, false)
        } else {
            Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.img))
            helper.setVisible(R.id.select, selectable)
            helper.setImageResource(R.id.select, if (selectedItems.contains(item)) R.mipmap.icon_selected else R.mipmap.icon_unselected)
        }
    }
}
