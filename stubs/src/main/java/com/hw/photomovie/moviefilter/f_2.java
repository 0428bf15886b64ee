// Stand-in for a PhotoMovie filter (the app's "雪花"): washed towards a cool white.
package com.hw.photomovie.moviefilter;

public class f_2 extends d_2 {
    public f_2() {
        super(new float[]{
                0.7f, 0, 0, 0, 70,
                0, 0.7f, 0, 0, 75,
                0, 0, 0.7f, 0, 85,
                0, 0, 0, 1, 0});
    }
}
