// Stand-in for PhotoMovie's GLTextureView: a plain View that draws the renderer's current frame (no GL thread).
package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GLTextureView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect area = new Rect();
    private Bitmap frame;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no GL thread to pause. */
    public void onPause() {
    }

    /** There is no GL thread to resume. */
    public void onResume() {
    }

    void setFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            area.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, area, paint);
        }
    }
}
