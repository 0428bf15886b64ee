package com.pelvelor.sex.zepicsel.util;

import android.view.View;

import com.pelvelor.sex.zepicsel.util.click.LastClickTimeKt;

/** Click debouncing: the last click time of each view, the one kept by {@code View.lastClickTime}. */
public class DebounceUtils {

    public static class ClickGuard {
        public static long getLastClickTime(View view) {
            return LastClickTimeKt.getLastClickTime(view);
        }

        public static void setLastClickTime(View view, long time) {
            LastClickTimeKt.setLastClickTime(view, time);
        }
    }
}
