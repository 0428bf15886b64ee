// Stand-in for a PhotoMovie filter (the app's "黑白"): greyscale.
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public class c extends d_2 {
    public c() {
        super(saturation(0f));
    }

    static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m;
    }
}
