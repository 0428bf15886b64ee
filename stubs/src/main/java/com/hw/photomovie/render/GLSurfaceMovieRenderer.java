// Stand-in for PhotoMovie's GLSurfaceMovieRenderer: composes a movie frame (photo fitted into w×h, filter's ColorMatrix) on a Canvas, no GL.
package com.hw.photomovie.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.moviefilter.IMovieFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GLSurfaceMovieRenderer {
    private final GLTextureView view;
    private PhotoMovie<?> movie;
    private IMovieFilter filter;
    private int shownIndex = -1;
    private IMovieFilter shownFilter;

    protected GLSurfaceMovieRenderer(GLTextureView view) {
        this.view = view;
    }

    /** An off-screen renderer with the same movie and filter. */
    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer other) {
        this.view = null;
        this.movie = other.movie;
        this.filter = other.filter;
    }

    public void setMovieFilter(IMovieFilter filter) {
        this.filter = filter;
    }

    public void setPhotoMovie(PhotoMovie<?> movie) {
        this.movie = movie;
        shownIndex = -1;
    }

    public PhotoMovie<?> getPhotoMovie() {
        return movie;
    }

    /** Shows the photo due at elapsed ms on the view, if this renderer has one. */
    public void drawMovieFrame(int elapsedMs) {
        if (view == null || movie == null || movie.getPhotoSource().size() == 0) return;
        int index = movie.getPhotoIndexAt(elapsedMs);
        if (index == shownIndex && filter == shownFilter) return;
        shownIndex = index;
        shownFilter = filter;
        view.setFrame(renderPhoto(index, view.getWidth(), view.getHeight()));
    }

    /** The photo at index fitted into a black w×h frame through the filter; the photo's own size when w or h is 0. Null if it can't be read. */
    public Bitmap renderPhoto(int index, int width, int height) {
        String path = movie.getPhotoSource().get(index).getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        if (width <= 0 || height <= 0) {
            width = bounds.outWidth;
            height = bounds.outHeight;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = decode(path, options);
        if (photo == null) return null;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        float scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
        float w = photo.getWidth() * scale;
        float h = photo.getHeight() * scale;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        canvas.drawBitmap(photo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        photo.recycle();
        return frame;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
