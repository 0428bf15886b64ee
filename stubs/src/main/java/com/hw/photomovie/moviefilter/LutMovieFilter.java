// Stand-in for PhotoMovie's LutMovieFilter: each LUT type is a fixed colour-grading ColorMatrix instead of a lookup texture.
package com.hw.photomovie.moviefilter;

public class LutMovieFilter extends BaseMovieFilter {

    public enum LutType {
        A, B, C, D, E
    }

    public LutMovieFilter(LutType type) {
        super(matrix(type));
    }

    private static float[] matrix(LutType type) {
        switch (type) {
            case A: // sepia
                return new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0};
            case B: // milky blue
                return new float[]{
                        0.85f, 0, 0, 0, 20,
                        0, 0.9f, 0, 0, 25,
                        0, 0, 0.95f, 0, 45,
                        0, 0, 0, 1, 0};
            case C: // warm
                return new float[]{
                        1.1f, 0, 0, 0, 12,
                        0, 1.0f, 0, 0, 4,
                        0, 0, 0.85f, 0, 0,
                        0, 0, 0, 1, 0};
            case D: // contrasty, magenta shadows
                return new float[]{
                        1.3f, 0, 0, 0, -20,
                        0, 1.2f, 0, 0, -38,
                        0, 0, 1.3f, 0, -15,
                        0, 0, 0, 1, 0};
            default: // E: misty, low contrast
                return new float[]{
                        0.75f, 0.05f, 0.05f, 0, 40,
                        0.05f, 0.75f, 0.05f, 0, 40,
                        0.05f, 0.05f, 0.75f, 0, 45,
                        0, 0, 0, 1, 0};
        }
    }
}
