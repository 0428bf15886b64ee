/*
 * Lists compressed images, one row per output path. Each row shows the new file's thumbnail,
 * resolution and size next to the resolution and size of the source file at the same index in
 * paths.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ImageUtils
import java.io.File

class CompressResultAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_compress_result) {

    /**
     * Source paths kept parallel to the adapter data: paths[i] is the original of item i, so
     * setPaths must supply one entry per row before any row binds.
     */
    private var paths = ArrayList<String>()

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(item)
            .into(helper.getView(R.id.iv) as ImageView)

        helper.setText(R.id.tv_new_resolution, ImageUtils.getImageResolution(item))
        helper.setText(R.id.tv_old_resolution, ImageUtils.getImageResolution(paths[getItemPosition(item)]))
        helper.setText(R.id.tv_new_size, FileUtils.getFormattedFileSize(File(item)))
        helper.setText(R.id.tv_old_size, FileUtils.getFormattedFileSize(File(paths[getItemPosition(item)])))
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list show
     * up on the next bind.
     */
    fun setPaths(paths: ArrayList<String>) {
        this.paths = paths
    }
}
