/*
 * Shows each string as a label whose background image marks the one at the inherited position,
 * starting with the first.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class TextLabelAdapter(data: List<String>): SingleSelectAdapter<String, BaseViewHolder>(R.layout.scm,
    data
) {

    init {
        position = 0
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val titleView = holder.getView<TextView>(R.id.kvk)
        titleView.text = item
        // getItemPosition finds the first equal string, so a repeated label is compared by its
        // first index.
        titleView.setBackgroundResource( if (position == getItemPosition(item)) R.mipmap.dr else R.mipmap.dq)
    }

}
