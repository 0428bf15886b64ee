/*
 * Fills a bottom sheet with a file's type, path and formatted time, taken from the FileModel
 * passed in.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.FileModel
import java.text.SimpleDateFormat
import java.util.Date

class FileDetailView(context: Context, fileModel: FileModel) : BottomPopupView(context) {
    var fileModel: FileModel = fileModel
    override fun getImplLayoutId(): Int {
        return R.layout.file_detail
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.format_tv).text = fileModel.type
        findViewById<TextView>(R.id.file_path_tv).text = fileModel.path
        // Formats with the device's default locale and time zone.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        // time is treated as seconds and scaled to milliseconds for Date; for example, 60 becomes
        // 60000 ms.
        findViewById<TextView>(R.id.image_time_tv).text = sdf.format(Date(fileModel.time * 1000))

    }
}
