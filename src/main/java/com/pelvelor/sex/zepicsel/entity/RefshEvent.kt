package com.pelvelor.sex.zepicsel.entity

/** Private album page command by type: 0 edit, 1 select all, 2 leave edit, 3-6 sort, 7 add. */
class RefshEvent(val type: Int)
