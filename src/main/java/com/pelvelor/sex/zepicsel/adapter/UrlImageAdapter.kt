/*
 * Loads each string through Glide into the row's image view, passing the string unchanged as the
 * source.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R

class UrlImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.scf) {
    override fun convert(holder: BaseViewHolder, item: String){
        val iv = holder.getView<ImageView>(R.id.jql)
        Glide.with(context).load(item).into(iv)
    }
}
