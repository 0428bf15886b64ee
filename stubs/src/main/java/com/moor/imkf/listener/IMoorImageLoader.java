// Stand-in for the 7moor customer-service SDK's IMoorImageLoader (the app supplies the Glide implementation).
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void clear(ImageView view);

    void loadImage(boolean isGif, boolean isDownloadForService, String url, ImageView imageView, int width, int height,
                   float cornerSize, Drawable placeholder, Drawable errorDrawable, IMoorImageLoaderListener listener);

    void loadVideoImage(String url, ImageView imageView, int width, int height, int frameTime, float cornerSize,
                        IMoorImageLoaderListener listener);
}
