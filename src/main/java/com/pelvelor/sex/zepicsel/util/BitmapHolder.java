// The one bitmap the beautify screen and its editors share while a photo is being edited.
package com.pelvelor.sex.zepicsel.util;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap bitmap;
}
