/*
 * Shows each id from ResourceIdLists.getExtraIds() as an image, with a marker view shown only on
 * the row at the inherited position.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class ResourceAdapter: SingleSelectAdapter<Int, BaseViewHolder>(R.layout.scj,
    ResourceIdLists.getExtraIds()
) {
    init {
        // Starting at 0 marks the first entry from the outset.
        position = 0
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindItem(holder,item)
    }

    protected fun bindItem(
        holder: BaseViewHolder,
        item: Int
    ) {
        holder.setImageResource(R.id.jjt,item)
        // setVisible leaves the hidden marker's space in the layout.
        holder.setVisible(R.id.jic,getItemPosition(item) == position)
    }
}
