// Stand-in for PhotoMovie's KuwaharaMovieFilter (the app's "水彩"): stronger colours, a little lighter.
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public class KuwaharaMovieFilter extends BaseMovieFilter {
    public KuwaharaMovieFilter() {
        super(lighter());
    }

    private static ColorMatrix lighter() {
        ColorMatrix m = GrayMovieFilter.saturation(1.6f);
        m.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, 15,
                0, 1, 0, 0, 15,
                0, 0, 1, 0, 15,
                0, 0, 0, 1, 0}));
        return m;
    }
}
