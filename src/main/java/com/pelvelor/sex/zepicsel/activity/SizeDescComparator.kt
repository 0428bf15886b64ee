/*
 * Orders media items by size, largest first, by swapping the compared arguments.
 */
package com.pelvelor.sex.zepicsel.activity

import com.doris.media.picker.model.MediaModel

class SizeDescComparator : Comparator<MediaModel> {
    override fun compare(m1: MediaModel, m2: MediaModel): Int {
        // 注意此处两个参数交换位置
        return compareValues(m2.size, m1.size)
    }
}
