// Stand-in for PhotoMovie's BaseMovieFilter: the filters' base, holding the filter's ColorMatrix.
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public abstract class BaseMovieFilter implements IMovieFilter {
    private final ColorMatrix matrix;

    protected BaseMovieFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    protected BaseMovieFilter(float[] matrix) {
        this(new ColorMatrix(matrix));
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return matrix;
    }
}
