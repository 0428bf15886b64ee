/*
 * Glide target for the chat image loader's bitmap path. It receives the decoded bitmap, posts it
 * to its ImageView through BitmapPostRunnable, and forwards load start, completion and failure to
 * the SDK listener when one is set.
 */
package com.pelvelor.sex.zepicsel.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class ImageTarget extends CustomTarget<Bitmap> {

        final ImageView imageView;
        final IMoorImageLoaderListener listener;

        ImageTarget(ImageLoaderImpl loader, ImageView imageView, IMoorImageLoaderListener listener) {
            super();
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

            if (imageView != null) {
                // post runs the runnable later on the view's UI thread, while the listener below
                // is told at once, possibly before the bitmap is shown.
                imageView.post(new BitmapPostRunnable(this, bitmap));
            }

            if (listener != null) {
                listener.onLoadComplete(bitmap);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (listener != null) {
                listener.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

            if (listener != null) {
                listener.onLoadStarted(placeholder);
            }
        }
    }
