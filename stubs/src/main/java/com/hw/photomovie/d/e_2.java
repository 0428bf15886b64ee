// Stand-in for PhotoMovie's SimplePhotoData: a photo read from a local file.
package com.hw.photomovie.d;

import android.content.Context;

public class e_2 extends b {
    public e_2(Context context, String path, int targetState) {
        super(context, path, targetState);
    }
}
