// Stand-in for PhotoMovie's IMovieFilter: a filter is one ColorMatrix applied when a frame is drawn (no GL shader).
package com.hw.photomovie.moviefilter;

import android.graphics.ColorMatrix;

public interface IMovieFilter {
    ColorMatrix getColorMatrix();
}
