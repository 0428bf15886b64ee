/*
 * Groups of similar images, each row holding its own three-column grid built by a fresh
 * ResembleImageAdapter on every bind. The outer selectedImages list is the total across all
 * groups; each inner adapter starts from a copy of it. In edit mode, taps update both lists;
 * otherwise a tap reports the group and image indexes. selectAll and setEditMode change the outer
 * list and then rebind every group, so each inner grid is rebuilt from the new state.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.ClearResembleModel

class ResembleGroupAdapter(
    private val listener: Listener
) : BaseQuickAdapter<ClearResembleModel, BaseViewHolder>(R.layout.item_resemble) {

    private var editMode: Boolean = false
    private val selectedImages: ArrayList<String> = ArrayList()

    /**
     * onSelectionChanged receives the total count across all groups; onImageClicked gets the group
     * index and the image index inside that group.
     */
    interface Listener {
        fun onSelectionChanged(count: Int)
        fun onImageClicked(groupPosition: Int, imagePosition: Int)
    }

    private fun onImageClick(
        imageAdapter: ResembleImageAdapter,
        groupIndex: Int,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (!editMode) {
            listener.onImageClicked(groupIndex, position)
            return
        }

        val imageItem = imageAdapter.getItem(position)
        // Traced: if the image was not in the outer list, it is added to both lists. If it was in
        // both, toggleSelected removes it from the inner list and returns false, so it stays
        // removed. If it was only in the outer list, toggleSelected returns true and it is added
        // back to both.
        if (!selectedImages.remove(imageItem) || imageAdapter.toggleSelected(imageItem)) {
            selectedImages.add(imageItem)
            imageAdapter.addSelected(imageItem)
        }
        imageAdapter.notifyItemChanged(position)
        // The count reported is the outer total, not the count within this group.
        listener.onSelectionChanged(selectedImages.size)
    }

    override fun convert(helper: BaseViewHolder, item: ClearResembleModel) {
        val groupIndex = getItemPosition(item)
        // Groups are titled "组1", "组2" and so on, from their zero-based position plus one.
        helper.setText(R.id.tv, "组${groupIndex + 1}")

        val recyclerView = helper.getView(R.id.rv) as RecyclerView
        // Created on every bind with the current editMode and selection, which is how rebinding
        // after selectAll or setEditMode refreshes the markers.
        val imageAdapter = ResembleImageAdapter(item.imgs, editMode, selectedImages)
        imageAdapter.setOnItemClickListener { adapter, view, pos ->
            onImageClick(
                imageAdapter,
                groupIndex,
                adapter,
                view,
                pos
            )
        }

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val animator = recyclerView.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.adapter = imageAdapter
    }

    fun selectAll() {
        selectedImages.clear()
        // Every image in every group is selected, e.g. groups of 3 and 2 images give a count of 5.
        data.forEach { group ->
            selectedImages.addAll(group.imgs)
        }
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionChanged(selectedImages.size)
    }

    fun getSelectedImages(): ArrayList<String> = selectedImages

    fun getSelectedCount(): Int = selectedImages.size

    fun setEditMode(mode: Boolean) {
        if (editMode == mode) return
        editMode = mode
        selectedImages.clear()
        notifyItemRangeChanged(0, getItemCount())
        listener.onSelectionChanged(selectedImages.size)
    }
}
