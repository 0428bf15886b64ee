// Stand-in for EasyPhotos (com.huantansheng.easyphotos): entry points of the album and the camera.
package com.huantansheng.easyphotos;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false, useWidth, imageEngine);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true, useWidth, null);
    }
}
