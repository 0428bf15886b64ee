// Stand-in for PhotoMovie's PhotoMovie: the photo source, the transition type and the movie's length (no GL).
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

public class PhotoMovie<T> {
    private static final int PHOTO_MS = 2500;
    private final PhotoSource source;
    private final int transitionMs;

    PhotoMovie(PhotoSource source, int transitionMs) {
        this.source = source;
        this.transitionMs = transitionMs;
    }

    /** Length in ms: each photo shows 2.5 s, plus the type's transition time between photos. */
    public int getDuration() {
        int n = source.size();
        return n == 0 ? 0 : n * PHOTO_MS + (n - 1) * transitionMs;
    }

    public PhotoSource getPhotoSource() {
        return source;
    }

    /** Time one photo holds the screen, its transition to the next included. */
    public int getSlotDuration() {
        return PHOTO_MS + transitionMs;
    }

    /** Index of the photo on screen at elapsed ms (the last one once the movie is over). */
    public int getPhotoIndexAt(int elapsedMs) {
        return Math.max(0, Math.min(elapsedMs / getSlotDuration(), source.size() - 1));
    }
}
