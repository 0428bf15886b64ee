/*
 * Displays one group's image paths and draws each tile's mark from a private picked list seeded
 * from pickerData at construction. showCheckbox is fixed for the adapter's lifetime and decides
 * whether the marks show at all.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class ClearResembleImgAdapter(data: MutableList<String>,
                              private val showCheckbox: Boolean,
                              pickerData: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_item_clear_resemble_img, data) {
    /**
     * addAll copies the elements, so toggles made here leave the caller's list unchanged.
     */
    private val pickedItems = ArrayList<String>()

    init {
        pickedItems.addAll(pickerData)
    }

    fun addPicked(item: String) {
        pickedItems.add(item)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.img))
        helper.setVisible(R.id.select, showCheckbox)
        helper.setImageResource(R.id.select, if (pickedItems.contains(item)) R.mipmap.icon_selected else R.mipmap.icon_unselected)
    }

    /**
     * Returns true when the item was not in the picked list, which is the opposite of the Boolean
     * that ArrayList.remove returns.
     */
    fun removePicked(item: String) = !pickedItems.remove(item)
}
