/*
 * Implements the chat SDK's image-loader interface with Glide. A download request for the service
 * runs a blocking Glide file fetch on a new thread and reports the File, or the failure, to the
 * listener. A display request builds RequestOptions with a placeholder, an error image and
 * optional corner rounding. With caching it loads straight into the view; without caching it loads
 * a bitmap into an ImageTarget, which updates the view and notifies the listener. loadVideoImage
 * shows one frame of a video URL.
 */
package com.pelvelor.sex.zepicsel.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class ImageLoaderImpl implements IMoorImageLoader {

    /**
     * Taken from the SDK's application when this object is created. If it is null, loadImage
     * returns at once and touches neither the view nor the listener.
     */
    private final Context appContext = YKFUtils.getInstance().getApplication();

    @Override
    public void clear(ImageView view) {
        Glide.with(appContext).clear(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadImage(boolean useCache, final boolean isDownloadForService, String url, ImageView imageView, int width, int height, float cornerSize, Drawable placeholder, Drawable errorDrawable, IMoorImageLoaderListener listener) {

        if (appContext == null) {
            return;
        }

        // The fetch runs on its own thread because futureTarget.get() blocks until Glide finishes.
        if (isDownloadForService) {
            // 在后台线程下载文件并回调
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder fileRequest = Glide.with(appContext)
                            .asFile()
                            .load(url)
                            .error(R.drawable.ykfsdk_image_download_fail_icon);
                    // submit() requests the file at its original size; get() then waits for it and
                    // throws if the load fails.
                    Future futureTarget = fileRequest.submit();
                    try {
                        File resource = (File) futureTarget.get();
                        if (listener != null) {
                            listener.onResourceReady(resource);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }
                }
            }).start();
        } else {

            RequestOptions options = new RequestOptions();
            // These calls change the new options object in place and return that same object. So
            // later calls on requestOptions take effect even though their return values are
            // dropped, which is why CheckResult is suppressed.
            RequestOptions requestOptions = options.dontAnimate().fitCenter();
            if (placeholder != null) {
                requestOptions.placeholder(placeholder);
            } else {
                requestOptions.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }

            if (errorDrawable != null) {
                requestOptions.error(errorDrawable);
            } else {
                requestOptions.error(R.drawable.ykfsdk_image_download_fail_icon);
            }

            // cornerSize is in dp and is converted to px; for example, 8 on a density-2 screen
            // rounds with 16 px. Zero or a negative value skips rounding.
            if (cornerSize > 0) {
                requestOptions.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(cornerSize))));
            }

            // The cached path loads as a GIF with RESOURCE disk caching, directly into the view,
            // so width, height and listener are not used there.
            if (useCache) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE); //使用缓存

                Glide.with(appContext)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView); //显示图片

            } else {
                requestOptions.dontAnimate();

                // The size is overridden only when both values are nonzero; for example, 200 by 0
                // keeps Glide's own sizing.
                if (width != 0 && height != 0) {
                    requestOptions.override(width, height);
                }

                Glide.with(appContext)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(new ImageTarget(this, imageView, listener));
            }
        }
    }

    /**
     * Glide's frame option takes its time in microseconds to pick the video frame. No listener is
     * called and no corner rounding is applied here.
     */
    @Override
    public void loadVideoImage(String url, ImageView imageView, int width, int height, int frameTime, float cornerSize, IMoorImageLoaderListener listener) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon);
        RequestOptions requestOptions = options.fitCenter();

        RequestBuilder builder = Glide.with(appContext)
                .load(url)
                .frame(frameTime);

        builder.apply(requestOptions)
                .into(imageView); //显示图片

    }
}
