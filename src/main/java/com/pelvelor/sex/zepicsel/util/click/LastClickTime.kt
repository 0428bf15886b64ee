package com.pelvelor.sex.zepicsel.util.click

import android.view.View
import com.pelvelor.sex.zepicsel.R

/** When this view was last clicked (ms), kept in the view's tag; 0 before the first click. */
var View.lastClickTime: Long
    get() = getTag(R.id.last_click_time) as? Long ?: 0L
    set(value) = setTag(R.id.last_click_time, value)
