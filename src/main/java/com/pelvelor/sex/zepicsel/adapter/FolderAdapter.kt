/*
 * Folder list with an edit mode for multi-selection. Position 0 is a fixed entry that shows tv_all
 * instead of a cover and never joins the selection. Outside edit mode, and at position 0 in any
 * mode, a tap goes straight to the SelectionListener. In edit mode a tap toggles the folder in
 * selectedFolders, redraws that row and reports the new count. selectAll and setEditMode replace
 * the whole selection, redraw every row and report the count.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.util.FileUtils

class FolderAdapter(
    private val listener: SelectionListener
) : BaseQuickAdapter<FolderModel, BaseViewHolder>(R.layout.item_folder) {

    private var editMode: Boolean = false
    /**
     * Holds FolderModel references; remove and contains rely on the model's equals.
     */
    private val selectedFolders: ArrayList<FolderModel> = ArrayList()

    init {
        setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == 0 || !editMode) {
            listener.onItemClicked(position)
            return
        }

        val item = getItem(position)
        // remove returns false when the folder was not selected, so this single call both
        // deselects and decides whether to add.
        if (!selectedFolders.remove(item)) {
            selectedFolders.add(item)
        }
        notifyItemChanged(position)
        listener.onSelectionCountChanged(selectedFolders.size)

    }

    override fun convert(helper: BaseViewHolder, item: FolderModel) {
        if (getItemPosition(item) == 0) {
            helper.setGone(R.id.img, true)
            helper.setGone(R.id.tv_all, false)
        } else {
            helper.setGone(R.id.img, false)
            helper.setGone(R.id.tv_all, true)
            helper.setText(R.id.folder_name, item.name)
            helper.setText(R.id.folder_count, item.size.toString())
            // The checkmark appears only in edit mode, showing fsel or fnosel depending on
            // membership.
            helper.setVisible(R.id.sel, editMode)
            helper.setImageResource(
                R.id.sel,
                if (selectedFolders.contains(item)) R.mipmap.fsel else R.mipmap.fnosel
            )

            // R.mipmap.logo is shown when the folder has no cover image to load.
            Glide.with(context)
                .load(FileUtils.getFirstImagePath(item.img))
                .error(R.mipmap.logo)
                .into(helper.getView(R.id.folder_cover) as ImageView)
        }
    }

    fun selectAll() {
        selectedFolders.clear()
        // drop(1) skips the position-0 entry, so with 5 rows, 4 folders end up selected.
        selectedFolders.addAll(data.drop(1))
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionCountChanged(selectedFolders.size)
    }

    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    fun getSelectedFolders(): ArrayList<FolderModel> = selectedFolders

    fun getSelectedCount(): Int = selectedFolders.size

    fun setEditMode(mode: Boolean) {
        // Setting the same mode again returns early, so the current selection survives. A real
        // change always empties the selection.
        if (editMode == mode) return
        editMode = mode
        selectedFolders.clear()
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionCountChanged(selectedFolders.size)
    }
}
