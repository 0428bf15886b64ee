// Stand-in for EasyPhotos (com.huantansheng.easyphotos): options of one album or camera request.
package com.huantansheng.easyphotos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumBuilder {
    private final FragmentActivity activity;
    private final boolean camera;
    final boolean useWidth;
    final ImageEngine imageEngine;
    boolean showGif = true;
    boolean showVideo;
    boolean singleType;
    int videoCount;
    int pictureCount = 1;
    SelectCallback callback;

    AlbumBuilder(FragmentActivity activity, boolean camera, boolean useWidth, ImageEngine imageEngine) {
        this.activity = activity;
        this.camera = camera;
        this.useWidth = useWidth;
        this.imageEngine = imageEngine;
    }

    /**
     * The authority is ignored in this stub, unlike EasyPhotos, which uses it to give the camera a
     * FileProvider Uri for its output file.
     */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public AlbumBuilder complexSelector(boolean singleType, int videoCount, int pictureCount) {
        this.showVideo = true;
        this.singleType = singleType;
        this.videoCount = videoCount;
        this.pictureCount = pictureCount;
        return this;
    }

    public void start(SelectCallback callback) {
        this.callback = callback;
        if (camera) {
            takePicture();
            return;
        }
        EasyPhotosActivity.pending = this;
        activity.startActivity(new Intent(activity, EasyPhotosActivity.class));
    }

    /**
     * No camera opens in this stub: a fixed 480x640 gray JPEG is written to the app's Pictures
     * folder and returned as the only photo, whereas EasyPhotos launches the device camera and
     * returns what it captured.
     */
    private void takePicture() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + now + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onCancel();
            return;
        }
        Photo photo = new Photo();
        photo.name = file.getName();
        photo.uri = Uri.fromFile(file);
        photo.path = file.getAbsolutePath();
        photo.type = "image/jpeg";
        if (useWidth) {
            photo.width = bitmap.getWidth();
            photo.height = bitmap.getHeight();
        }
        photo.size = file.length();
        photo.time = now / 1000;
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        callback.onResult(photos, false);
    }
}
