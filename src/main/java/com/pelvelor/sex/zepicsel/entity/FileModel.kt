/*
 * Serializable record saved through LitePal, holding a file's name, path, type, parent id, time,
 * size, dimensions, duration and orientation.
 */
package com.pelvelor.sex.zepicsel.entity

import java.io.Serializable
import org.litepal.crud.LitePalSupport

class FileModel : LitePalSupport(), Serializable {
    /**
     * Numeric fields start at 0 and text fields start null until assigned.
     */
    var id: Long = 0
    var name: String? = null
    var path: String? = null
    var type: String? = null
    var pid: Long = 0
    var time: Long = 0
    var size: Long = 0
    var width: Int = 0
    var height: Int = 0
    var duration: Long = 0
    var orientation: Int = 0
}
