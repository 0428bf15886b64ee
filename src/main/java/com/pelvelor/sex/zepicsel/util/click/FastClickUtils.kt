package com.pelvelor.sex.zepicsel.util.click

/** Guard against a second tap on any button within 200 ms. */
object FastClickUtils {
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < 200L
        if (!fast) lastClickTime = now
        return fast
    }
}
