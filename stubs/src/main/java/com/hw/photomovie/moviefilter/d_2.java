// Stand-in for PhotoMovie's movie filter base: a filter is one ColorMatrix applied when a frame is drawn (no GL shader).
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public abstract class d_2 {
    private final ColorMatrix matrix;

    protected d_2(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    protected d_2(float[] matrix) {
        this(new ColorMatrix(matrix));
    }

    public ColorMatrix getColorMatrix() {
        return matrix;
    }
}
