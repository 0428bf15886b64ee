// Stand-in for PhotoMovie's SnowMovieFilter (the app's "雪花"): washed towards a cool white.
package com.hw.photomovie.moviefilter;

public class SnowMovieFilter extends BaseMovieFilter {
    public SnowMovieFilter() {
        super(new float[]{
                0.7f, 0, 0, 0, 70,
                0, 0.7f, 0, 0, 75,
                0, 0, 0.7f, 0, 85,
                0, 0, 0, 1, 0});
    }
}
