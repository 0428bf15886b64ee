/*
 * Grid of one group's images that draws a sel or nosel marker over each image in edit mode. Its
 * selection starts as a copy of pickerData and afterwards changes only through addSelected and
 * toggleSelected, which the group adapter calls on taps.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class ResembleImageAdapter(
    data: MutableList<String>,
    private val editMode: Boolean,
    pickerData: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_resemble_img_face, data) {

    /**
     * A separate list filled from pickerData in init, so changes here and in the caller's list do
     * not affect each other.
     */
    private val selectedImages: ArrayList<String> = ArrayList()

    init {
        selectedImages.addAll(pickerData)
    }

    /**
     * No duplicate check: adding a path twice stores it twice, and one toggleSelected then removes
     * only one copy.
     */
    fun addSelected(item: String) {
        selectedImages.add(item)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(item)
            .into(helper.getView(R.id.img) as ImageView)

        helper.setVisible(R.id.sel, editMode)
        helper.setImageResource(
            R.id.sel,
            if (selectedImages.contains(item)) R.mipmap.sel else R.mipmap.nosel
        )
    }

    // Removes the item from the selection; true when it was not selected
    fun toggleSelected(item: String): Boolean = !selectedImages.remove(item)
}
