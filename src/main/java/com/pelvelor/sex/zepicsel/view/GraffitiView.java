// The app's graffiti view: finger strokes painted onto a transparent bitmap the size of the view.
package com.pelvelor.sex.zepicsel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Holds only the strokes. It is recreated on every size change, which drops earlier strokes.
     */
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private int color = Color.RED;
    private float graffitiWidth = 10f;
    private float eraserWidth = 30f;
    private boolean eraser;
    /**
     * Set by any non-eraser stroke and reset only by clear; erasing everything does not reset it.
     */
    private boolean drawn;
    private float lastX, lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** The strokes, transparent elsewhere, at the view's size. */
    public Bitmap getPaintBit() {
        return paintBit;
    }

    public boolean isEraser() {
        return eraser;
    }

    /** Something was painted since the last clear. */
    public boolean hasDrawing() {
        return drawn;
    }

    public void clear() {
        // Needs the view to have been laid out, since paintBit is first created in onSizeChanged.
        paintBit.eraseColor(Color.TRANSPARENT);
        drawn = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped because createBitmap needs positive dimensions.
        if (w > 0 && h > 0) {
            paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        // On DOWN the line runs from the touch point to itself, so a tap leaves a round-capped
        // dot.
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The CLEAR mode makes eraser strokes turn pixels transparent instead of painting
            // them. null restores normal painting.
            paint.setXfermode(eraser ? clear : null);
            paint.setColor(color);
            paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
            paintCanvas.drawLine(lastX, lastY, x, y, paint);
            // The |= keeps drawn true once any paint stroke has been made.
            drawn |= !eraser;
            lastX = x;
            lastY = y;
            invalidate();
        }
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }
}
