// Stand-in for PhotoMovie's SimplePhotoData: a photo read from a local file.
package com.hw.photomovie.model;

import android.content.Context;

public class SimplePhotoData extends PhotoData {
    public SimplePhotoData(Context context, String path, int targetState) {
        super(context, path, targetState);
    }
}
