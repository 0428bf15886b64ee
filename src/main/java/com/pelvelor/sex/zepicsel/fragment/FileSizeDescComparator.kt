/*
 * Orders path strings by file size, largest first, with unusable entries counted as 0 and so
 * placed last.
 */
package com.pelvelor.sex.zepicsel.fragment

import java.io.File

class FileSizeDescComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Reading o2 into size1 and o1 into size2 flips the ascending comparison. For example,
        // sizes 100 and 200 compare as 200 against 100, which is positive, so the 200-byte file
        // goes first.
        val size1 = if (o2 is String && o2.isNotEmpty() && File(o2).exists()) {
            File(o2).length()
        } else 0L
        val size2 = if (o1 is String && o1.isNotEmpty() && File(o1).exists()) {
            File(o1).length()
        } else 0L
        return compareValues(size1, size2)
    }
}
