/*
 * Closes the given activity when its view is clicked, ignoring repeat clicks that fall within the
 * interval. The click time is tracked per view through ClickGuard.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import com.pelvelor.sex.zepicsel.util.DebounceUtils.ClickGuard

class DebouncedClickListener(private val view: View, private val intervalMillis: Long, private val activity: LoginBaseActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = ClickGuard.getLastClickTime(view)
        // A click passes only if the gap strictly exceeds the interval. With 200 ms, clicks at
        // 1000 and 1150 leave the second one ignored. Checkable views always pass.
        if (currentTime - lastClickTime > intervalMillis || view is Checkable) {
            ClickGuard.setLastClickTime(view, currentTime)
            activity.finish()
        }
    }
}
