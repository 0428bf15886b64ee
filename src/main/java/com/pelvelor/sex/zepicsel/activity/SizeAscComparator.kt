/*
 * Orders media items by size, smallest first, for the ascending size sort.
 */
package com.pelvelor.sex.zepicsel.activity

import com.doris.media.picker.model.MediaModel

class SizeAscComparator : Comparator<MediaModel> {
    override fun compare(m1: MediaModel, m2: MediaModel): Int {
        return compareValues(m1.size, m2.size)
    }
}
