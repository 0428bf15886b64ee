package com.pelvelor.sex.zepicsel.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Click debouncing: the last click time of each view. */
public class DebounceUtils {

    public static class ClickGuard {
        private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

        public static long getLastClickTime(View view) {
            Long time = lastClickTimes.get(view);
            return time == null ? 0 : time;
        }

        public static void setLastClickTime(View view, long time) {
            lastClickTimes.put(view, time);
        }
    }
}
