// Stand-in for PhotoMovie's PhotoMovieFactory: builds a movie from a photo source and a transition type.
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

public class PhotoMovieFactory {

    public enum PhotoMovieType {
        HORIZONTAL_TRANS, VERTICAL_TRANS, SCALE_TRANS, WINDOW, GRADIENT, SCALE, THAW
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource source, PhotoMovieType type) {
        int transitionMs;
        switch (type) {
            case WINDOW:
            case GRADIENT:
                transitionMs = 1000;
                break;
            case SCALE:
                transitionMs = 600;
                break;
            case THAW:
                transitionMs = 400;
                break;
            default:
                transitionMs = 800;
        }
        return new PhotoMovie<Object>(source, transitionMs);
    }
}
