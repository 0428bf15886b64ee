/*
 * Lists media with a thumbnail and size text, and has an edit mode in which taps toggle rows in
 * selectedMedia instead of opening them. The click listener set in init chooses between the two on
 * each tap. selectAll and setEditMode rebind every row after changing the selection so that marks
 * and their visibility follow. The listener is told the new count after each change.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R

class ImgSizeAdapter(private val listener: SelectionListener) : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.rv_item_image_size) {

    private val selectedMedia = ArrayList<MediaModel>()
    private var editMode: Boolean = false

    init {
        setOnItemClickListener { _, _, p ->
            if (editMode) {
                val item = getItem(p)
                // remove matches by equals, so the first tap adds an unselected item and a second
                // tap takes it out again.
                if (!selectedMedia.remove(item)) {
                    selectedMedia.add(item)
                }
                notifyItemChanged(p)
                listener.onSelectionCountChanged(selectedMedia.size)
            } else {
                listener.onItemClicked(p)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.path).into(helper.getView<ImageView>(R.id.img))
        helper.setText(R.id.title, item.sizeTransform)
        helper.setVisible(R.id.select, editMode)
        helper.setImageResource(R.id.select, if (selectedMedia.contains(item)) R.mipmap.icon_selected else R.mipmap.icon_unselected)
    }

    fun selectAll() {
        selectedMedia.clear()
        selectedMedia.addAll(data)
        // Rebinding every row is needed because each mark is drawn from selectedMedia during
        // convert.
        notifyItemRangeChanged(0, itemCount)
        listener.onSelectionCountChanged(selectedMedia.size)
    }

    /**
     * Returns the live list rather than a copy.
     */
    fun getSelectedMedia(): ArrayList<MediaModel> = selectedMedia

    fun getSelectedCount(): Int = selectedMedia.size

    fun setEditMode(editMode: Boolean) {
        // Returning early on an unchanged mode keeps the current selection.
        if (this.editMode == editMode) {
            return
        }
        this.editMode = editMode
        selectedMedia.clear()
        notifyItemRangeChanged(0, itemCount)
        listener.onSelectionCountChanged(selectedMedia.size)
    }
}
