// Stand-in for PhotoMovie's PhotoData: one photo of a movie, by file path.
package com.hw.photomovie.model;

import android.content.Context;

public abstract class PhotoData {
    private final String path;

    protected PhotoData(Context context, String path, int targetState) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
