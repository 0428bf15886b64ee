/*
 * Shows the title of each CommonModel in a text view. The first row starts as checkedPosition,
 * while the binding itself draws only the text.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.CommonModel

class PopupListAdapter : BaseCheckPositionAdapter<CommonModel, BaseViewHolder>(R.layout.rv_item_popup_list) {

    init {
        checkedPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: CommonModel) {
        helper.getView<TextView>(R.id.text).text = item.title
    }
}
