// Stand-in for PhotoMovie's GrayMovieFilter (the app's "黑白"): greyscale.
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public class GrayMovieFilter extends BaseMovieFilter {
    public GrayMovieFilter() {
        super(saturation(0f));
    }

    static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m;
    }
}
