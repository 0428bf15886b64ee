// Stand-in for PhotoMovie's CameoMovieFilter (the app's "浮雕"): grey with hard contrast around mid-grey.
package com.hw.photomovie.moviefilter;

public class CameoMovieFilter extends BaseMovieFilter {
    public CameoMovieFilter() {
        super(new float[]{
                0.6f, 1.18f, 0.22f, 0, -128,
                0.6f, 1.18f, 0.22f, 0, -128,
                0.6f, 1.18f, 0.22f, 0, -128,
                0, 0, 0, 1, 0});
    }
}
