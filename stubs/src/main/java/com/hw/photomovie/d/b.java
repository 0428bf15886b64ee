// Stand-in for PhotoMovie's PhotoData: one photo of a movie, by file path.
package com.hw.photomovie.d;

import android.content.Context;

public abstract class b {
    private final String path;

    protected b(Context context, String path, int targetState) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
