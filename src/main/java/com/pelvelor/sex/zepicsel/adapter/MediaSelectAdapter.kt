/*
 * Lists media thumbnails with their size text and keeps a list of picked items for a multi-select
 * mode. Clicks go through onItemClick. In select mode they toggle the item's membership and report
 * the new count. Otherwise they forward the index to the SelectionListener. Every change to the
 * selection or the mode rebinds rows so that convert redraws the check images, then reports the
 * count.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class MediaSelectAdapter(private val listener: SelectionListener): BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.scg) {
    private val selectedItems = ArrayList<MediaModel>()
    private var selectMode: Boolean = false

    init {
        setOnItemClickListener {a,v,p->onItemClick(a,v,p)}
    }

    // In select mode a click toggles the item's selection, otherwise it is passed on to the listener
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (selectMode){
            val mediaModel = getItem(position)
            // remove returns false when the item was not picked, so this one line both unpicks and
            // picks. For example, clicking A twice leaves the list empty.
            if (!selectedItems.remove(mediaModel)) selectedItems.add(mediaModel)
            notifyItemChanged(position)
            listener.onSelectionCountChanged(selectedItems.size)
        }else {
            listener.onItemClicked(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel){
        val iv = holder.getView<ImageView>(R.id.jms)
        Glide.with(context).load(item.path).into(iv)
        holder.setText(R.id.kvk,item.sizeTransform)
        holder.setVisible(R.id.jmp,selectMode)
        holder.setImageResource(R.id.jmp,if (selectedItems.contains(item))R.mipmap.pp else R.mipmap.po)
    }

    fun selectAll(){
        selectedItems.clear()
        // Copies every item in data, so the reported count equals the data size.
        selectedItems.addAll(data)
        notifyItemRangeChanged(0,itemCount)
        listener.onSelectionCountChanged(selectedItems.size)
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what convert draws.
     */
    fun getSelectedItems(): ArrayList<MediaModel> = selectedItems

    fun getSelectedCount(): Int = selectedItems.size

    fun setSelectMode(selectMode: Boolean){
        // Setting the current mode again keeps the selection; a real switch always clears it.
        if (this.selectMode == selectMode) return
        this.selectMode = selectMode
        selectedItems.clear()
        notifyItemRangeChanged(0,itemCount)
        listener.onSelectionCountChanged(selectedItems.size)
    }

}
