/*
 * Draws a horizontal progress bar as a filled rectangle from the left edge, red by default. Its
 * width is the given percentage of the view's width, which is cached in onSizeChanged. setProgress
 * stores the value and invalidates the view so onDraw repaints it.
 */
package com.pelvelor.sex.zepicsel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(0xffff0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 200 and progress 30 give 200*30/100f = 60 pixels. Values above
        // 100 draw past the view's width.
        canvas.drawRect(0, 0, mWidth * progress / 100f, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置进度条颜色
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * 设置进度百分比
     */
    public void setProgress(int percent) {
        // The value is not clamped to 0..100.
        this.progress = percent;
        invalidate();
    }
}
