/*
 * Shows groups of similar images, each as a numbered three-column grid backed by its own
 * ClearResembleImgAdapter. One selectedImgs list holds picked paths across all groups, and each
 * group bind hands a snapshot of it to a new inner adapter. For that reason selectAll and
 * setEditMode rebind every row after changing the list. Listener gets the count after every
 * change, and gets the group and image positions for taps outside edit mode.
 */
package com.pelvelor.sex.zepicsel.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.ClearResembleModel

class ClearResembleAdapter(private val listener: Listener) : BaseQuickAdapter<ClearResembleModel, BaseViewHolder>(R.layout.rv_item_clear_resemble) {

    private val selectedImgs = ArrayList<String>()
    private var editMode: Boolean = false

    override fun convert(helper: BaseViewHolder, item: ClearResembleModel) {
        val pos = getItemPosition(item)
        // Groups are numbered from one, so position 0 gets the title 组1.
        helper.setText(R.id.title, "组${pos + 1}")
        val rv = helper.getView<RecyclerView>(R.id.rv)
        // A new inner adapter is built on each bind with the current edit mode and a copy of the
        // selection, so a toggle here reaches other groups only when they are rebound.
        val adapter = ClearResembleImgAdapter(item.imgs, editMode, selectedImgs)
        adapter.setOnItemClickListener { _, _, p ->
            if (editMode) {
                val img = adapter.getItem(p)
                // Toggle the image in the shared selection and in this group's picked set
                if (!selectedImgs.remove(img) || adapter.removePicked(img)) {
                    // If img was not selected, the first remove fails and img is added to
                    // both lists. If it was selected and also in this group's picked set, both
                    // removals succeed and it stays out. If it was selected but not picked here,
                    // it is added back to both.
                    selectedImgs.add(img)
                    adapter.addPicked(img)
                }
                adapter.notifyItemChanged(p)
                listener.onCountChanged(selectedImgs.size)
            } else {
                listener.onImageClicked(pos, p)
            }
        }
        rv.layoutManager = GridLayoutManager(context, 3)
        val itemAnimator = rv.itemAnimator as SimpleItemAnimator
        // With change animations off, notifyItemChanged redraws the tile without cross-fading when
        // its mark flips.
        itemAnimator.supportsChangeAnimations = false
        rv.adapter = adapter
    }

    fun selectAll() {
        selectedImgs.clear()
        for (item in data) {
            selectedImgs.addAll(item.imgs)
        }
        notifyItemRangeChanged(0, itemCount)
        listener.onCountChanged(selectedImgs.size)
    }

    /**
     * Returns the live list rather than a copy, so callers see later toggles and clears.
     */
    fun getSelectedImgs(): ArrayList<String> = selectedImgs

    fun getSelectedCount(): Int = selectedImgs.size

    fun setEditMode(editMode: Boolean) {
        // Returning early keeps a call with an unchanged mode from wiping the selection.
        if (this.editMode == editMode) {
            return
        }
        this.editMode = editMode
        selectedImgs.clear()
        notifyItemRangeChanged(0, itemCount)
        listener.onCountChanged(selectedImgs.size)
    }

    interface Listener {
        fun onCountChanged(count: Int);
        fun onImageClicked(group: Int, position: Int)
    }
}
