/*
 * Image grid with an edit mode for multi-selection. The cell at position 0 always shows the album
 * icon and cannot be selected. Taps at position 0, or any tap outside edit mode, go to the
 * SelectionListener. Taps in edit mode toggle the path in selectedItems and report the new count.
 * selectAll and setEditMode rebuild the selection, redraw every row and report the count.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class ImageSelectAdapter(
    private val listener: SelectionListener
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_img_face) {

    private var editMode: Boolean = false
    /**
     * Paths are matched by string equality, so two rows with the same path share one selection
     * state.
     */
    private val selectedItems: ArrayList<String> = ArrayList()

    init {
        setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter,view,position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == 0 || !editMode) {
            listener.onItemClicked(position)
            return
        }

        val item = getItem(position)
        // A failed remove means the path was not selected yet, so it is added; a successful remove
        // is the deselect.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item)
        }
        notifyItemChanged(position)
        listener.onSelectionCountChanged(selectedItems.size)

    }

    override fun convert(helper: BaseViewHolder, item: String) {
        if (getItemPosition(item) == 0) {
            helper.setImageResource(R.id.img, R.mipmap.album)
            // The album cell never shows a marker, even in edit mode.
            helper.setVisible(R.id.sel, false)
        } else {
            Glide.with(context)
                .load(item)
                .into(helper.getView(R.id.img) as ImageView)
            helper.setVisible(R.id.sel, editMode)
            helper.setImageResource(
                R.id.sel,
                if (selectedItems.contains(item)) R.mipmap.sel else R.mipmap.nosel
            )
        }
    }

    fun selectAll() {
        selectedItems.clear()
        // drop(1) leaves out the album cell, so 10 rows select 9 paths.
        selectedItems.addAll(data.drop(1))
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionCountChanged(selectedItems.size)
    }

    /**
     * Returns the live list rather than a copy.
     */
    fun getSelectedItems(): ArrayList<String> = selectedItems

    fun getSelectedCount(): Int = selectedItems.size

    fun setEditMode(mode: Boolean) {
        // A repeated call with the same mode keeps the selection; an actual switch clears it in
        // either direction.
        if (editMode == mode) return
        editMode = mode
        selectedItems.clear()
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionCountChanged(selectedItems.size)
    }
}
