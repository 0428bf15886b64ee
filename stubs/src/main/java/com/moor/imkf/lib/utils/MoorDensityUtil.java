// Stand-in for the 7moor customer-service SDK's MoorDensityUtil.
package com.moor.imkf.lib.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class MoorDensityUtil {
    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
