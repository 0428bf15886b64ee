// Stand-in for the puzzle library's DegreeSeekBar: a ruler dragged sideways to pick a whole number in a range.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private int current;
    private int min = -45;
    private int max = 45;
    private float lastX;
    private float dragged;
    private ScrollingListener listener;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        markPaint.setStrokeWidth(2 * density);
        markPaint.setTextSize(12 * density);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentDegrees(int degrees) {
        current = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() * 0.65f, tick = getHeight() * 0.15f;
        for (int v = min; v <= max; v++) {
            float x = cx + (v - current) * tickSpacing;
            if (x >= 0 && x <= getWidth()) {
                float len = v % 5 == 0 ? tick * 2 : tick;
                canvas.drawLine(x, cy - len, x, cy + len, tickPaint);
            }
        }
        canvas.drawLine(cx, cy - tick * 2.5f, cx, cy + tick * 2.5f, markPaint);
        canvas.drawText(String.valueOf(current), cx, cy - tick * 3f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = 0;
                if (listener != null) {
                    listener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragged / tickSpacing);
                if (steps != 0) {
                    dragged -= steps * tickSpacing;
                    int next = Math.max(min, Math.min(max, current + steps));
                    if (next != current) {
                        current = next;
                        invalidate();
                        if (listener != null) {
                            listener.onScroll(current);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollEnd();
                }
                break;
        }
        return true;
    }
}
