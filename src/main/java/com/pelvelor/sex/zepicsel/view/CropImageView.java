// Crop view of the crop screen: the picture with a crop frame that is moved and resized by touch, free or at a fixed aspect ratio.
package com.pelvelor.sex.zepicsel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * The current gesture's mode. NONE is used when the touch began away from the frame and its
     * handles, MOVE for a drag inside the frame, and RESIZE for a drag at a corner.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * matrix maps bitmap pixels to view pixels and inverse maps touch points back. updateMatrix
     * always sets both together.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /** The bitmap's place in the view. */
    private final RectF image = new RectF();
    /**
     * The crop frame in view pixels. It is recomputed from crop before every draw and touch, so it
     * is never stale.
     */
    private final RectF frame = new RectF();
    /**
     * Handles are drawn at half this radius and hit-tested at 1.5 times it, and the frame can't
     * shrink below 3 times it.
     */
    private final float handleRadius;

    private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF crop = new RectF();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    /**
     * View pixels per bitmap pixel, used to turn the minimum frame size into bitmap pixels.
     */
    private float scale = 1;
    private int mode = NONE;
    /**
     * anchor is the bitmap-pixel corner that stays fixed while resizing. last is the previous
     * clamped touch point, also in bitmap pixels.
     */
    private float anchorX, anchorY, lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /** Shows bitmap with the crop frame over all of it (or the largest frame of the fixed ratio). */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        resetCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The crop is kept in bitmap pixels, so refitting to a new view size leaves the same part
        // of the picture selected.
        updateMatrix();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Turning the fixed ratio off keeps the current frame. Turning it on resets the frame so
        // that it matches the ratio.
        if (fixed) {
            resetCrop();
        }
    }

    /** The ratio width:height the frame keeps while the aspect ratio is fixed. */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        if (fixedAspectRatio) {
            resetCrop();
        }
    }

    /** The part of the bitmap inside the crop frame, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Corners are rounded and the size is clamped to the bitmap edge. Math.max(1, ...) keeps
        // createBitmap from getting a zero width or height.
        int left = Math.round(crop.left), top = Math.round(crop.top);
        int width = Math.min(Math.round(crop.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(crop.height()), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private void resetCrop() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            // For example, a 4000x3000 bitmap at 1:1 gives 1.33 > 1, so w becomes 3000 and the
            // frame is 3000x3000 with left 500 and top 0.
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        crop.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Fits the bitmap into the view, centred, keeping its ratio. */
    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        // For example, a 1080x1920 view with a 4000x3000 bitmap gives scale min(0.27, 0.64) =
        // 0.27. The image is drawn 1080x810, offset 555 px down.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
        image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        matrix.mapRect(frame, crop);
        // Shade bands above and below the frame span the image width. The left and right bands
        // span only the frame height, so no band overlaps another.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        float r = handleRadius / 2;
        canvas.drawCircle(frame.left, frame.top, r, handlePaint);
        canvas.drawCircle(frame.right, frame.top, r, handlePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, handlePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        matrix.mapRect(frame, crop);
        float[] p = {event.getX(), event.getY()};
        // The touch is mapped to bitmap pixels and clamped to the bitmap, so moves and resizes
        // can't leave the picture.
        inverse.mapPoints(p);
        float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // Corners are in view pixels for the hit test. Each opposite entry is the diagonal
                // corner in bitmap pixels; for example, top-left pairs with bottom-right.
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
                float[][] opposite = {{crop.right, crop.bottom}, {crop.left, crop.bottom}, {crop.left, crop.top}, {crop.right, crop.top}};
                // The first corner within 1.5 handle radii wins, and the loop stops once a mode is
                // set.
                for (int i = 0; i < 4 && mode == NONE; i++) {
                    if (Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]) <= handleRadius * 1.5f) {
                        mode = RESIZE;
                        anchorX = opposite[i][0];
                        anchorY = opposite[i][1];
                    }
                }
                if (mode == NONE && frame.contains(event.getX(), event.getY())) {
                    mode = MOVE;
                }
                if (mode != NONE) {
                    // Keeps a parent from taking the drag away once it has hit the frame.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The shift is clamped so the frame stays on the bitmap. For example, with
                    // crop.left at 20 and a finger move of -50, dx becomes -20.
                    float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
                    float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else if (mode == RESIZE) {
                    resize(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The last point is also set on DOWN, so the first MOVE measures from the touch-down
        // point.
        lastX = x;
        lastY = y;
        // DOWN is claimed only when it hit the frame or a handle, so other touches can pass on.
        // Later events of a claimed gesture return true.
        return mode != NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    /** The dragged corner follows (x, y) while the opposite corner stays; the ratio is kept when fixed. */
    private void resize(float x, float y) {
        // The size is the distance from the anchor, so a finger crossing the anchor flips the
        // frame to the other side.
        float w = Math.abs(x - anchorX), h = Math.abs(y - anchorY);
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // The ratio is kept by shrinking the longer side. For example, at 16:9 with w 800 and
            // h 300, 2.67 > 1.78, so w becomes 533.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        // The minimum is three handle radii in view pixels, converted to bitmap pixels. A smaller
        // request leaves the frame at its last size.
        float min = handleRadius * 3 / scale;
        if (w < min || h < min) {
            return;
        }
        // Left and top are picked so the frame extends from the anchor toward the finger.
        float left = x < anchorX ? anchorX - w : anchorX, top = y < anchorY ? anchorY - h : anchorY;
        crop.set(left, top, left + w, top + h);
    }
}
