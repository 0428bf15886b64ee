/*
 * Sets a decoded bitmap on the ImageView held by an ImageTarget. ImageTarget queues it through
 * View.post so the view is changed on the UI thread.
 */
package com.pelvelor.sex.zepicsel.support;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {
        final Bitmap bitmap;
        final ImageTarget target;

        BitmapPostRunnable(ImageTarget target, Bitmap bitmap) {
            this.target = target;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // imageView is non-null here, because ImageTarget posts this runnable only after
            // checking it.
            target.imageView.setImageBitmap(bitmap);
        }
    }
