/*
 * Shows each id from the first group that ResourceIdLists returns as an image, with a badge view
 * removed on the leading rows.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class NumberBadgeAdapter: BaseQuickAdapter<Int, BaseViewHolder>(R.layout.scl,
    ArrayList(ResourceIdLists.getIdsFirstGroup(0))
) {
    // The badge is hidden for the first five items
    protected fun bindItem(holder: BaseViewHolder, resId: Int) {
        holder.setImageResource(R.id.kkk,resId)
        // Indexes 0 to 4 give true. setGone takes the badge out of the layout rather than just
        // hiding it.
        holder.setGone(R.id.iao,getItemPosition(resId) < 5)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindItem(holder,item)
    }


}
