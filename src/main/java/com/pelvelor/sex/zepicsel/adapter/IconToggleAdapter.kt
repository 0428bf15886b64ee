/*
 * Shows each resource id from ResourceIdLists.getItemIds() as an image. The row whose index equals
 * the inherited position gets two extra views shown. Which icon the second of those views draws
 * depends on the flag set by setPlaying.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class IconToggleAdapter: SingleSelectAdapter<Int, BaseViewHolder>(R.layout.sce,
    ResourceIdLists.getItemIds()
) {
    init {
        // -1 matches no index, so no row is marked until position changes.
        position = -1
    }

    private var iconVisible = true

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindItem(holder,item)
    }

    protected fun bindItem(
        holder: BaseViewHolder,
        item: Int
    ) {
        holder.setImageResource(R.id.jms,item)
        holder.setVisible(R.id.ivg,position == getItemPosition(item))
        holder.setVisible(R.id.idx,position == getItemPosition(item))
        // The flag is read only while a row binds, so a call to setPlaying shows up only on rows
        // bound after it.
        if (iconVisible){
            holder.setImageResource(R.id.idx,R.mipmap.nno)
        }else {
            holder.setImageResource(R.id.idx, R.mipmap.nnn)
        }
    }

    fun setPlaying(iconVisible: Boolean){
        this.iconVisible = iconVisible
    }

}
