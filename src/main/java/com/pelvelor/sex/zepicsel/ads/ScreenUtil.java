/*
 * Gives screen width and height in pixels from the context's display metrics, and the width in dp,
 * found by dividing pixels by density.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.content.Context;

/** Screen sizes for ad slots. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * E.g. 1080 px at density 3.0 gives 360 dp.
     */
    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }
}
