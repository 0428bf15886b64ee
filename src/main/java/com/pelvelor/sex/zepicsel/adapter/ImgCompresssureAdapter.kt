/*
 * Shows each compressed image beside figures for its original. ImageUtils supplies the dimension
 * text and FileUtils the file size text for both the compressed path and the original path.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.FileUtils
import java.io.File

class ImgCompresssureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_item_compress_size) {

    /**
     * The caller sets it to one original path for every position in data, in the same order,
     * because convert indexes it with the compressed item's position.
     */
    var originalPaths = ArrayList<String>();

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.image))
        helper.setText(R.id.tv_ratio, ImageUtils.getImageResolution(item))
        helper.setText(R.id.tv_ratio_original, ImageUtils.getImageResolution(originalPaths[getItemPosition(item)]))
        helper.setText(R.id.tv_size, FileUtils.getFormattedFileSize(File(item)))
        helper.setText(R.id.tv_size_original, FileUtils.getFormattedFileSize(File(originalPaths[getItemPosition(item)])))
    }
}
