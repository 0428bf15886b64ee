// Colour slider of the editors' colour panels: a bar blending the given colours; the colour under the thumb is picked.
package com.pelvelor.sex.zepicsel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * ACTION_DOWN sends start and then a change, each move sends a change, and up or cancel sends
     * stop.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * The bar is inset by this radius on both sides, so the thumb circle stays inside the view at
     * either end.
     */
    private final float thumbRadius;
    /**
     * The default bar runs through the hues and ends on red again, so both ends pick the same
     * colour.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /** Thumb place along the bar, 0 (left) to 1 (right). */
    private float fraction = 0.5f;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /** The colours along the bar, evenly spaced from left to right. */
    public void setColors(int... colors) {
        // Cloned so that later writes to the caller's array don't change the bar. Clearing the
        // shader makes onDraw rebuild the gradient, which needs at least two colours to draw.
        this.colors = colors.clone();
        barPaint.setShader(null);
        invalidate();
    }

    /** The colour under the thumb. */
    public int getColor() {
        if (colors.length == 1) {
            return colors[0];
        }
        // Splits the bar into length-1 equal segments, matching the evenly spaced gradient. With
        // the seven defaults, fraction 0.25 gives place 1.5, i 1 and t 0.5, so yellow and green
        // blend to argb(255, 128, 255, 0). At fraction 1, min keeps i at 5 with t 1, which gives
        // the last colour.
        float place = fraction * (colors.length - 1);
        int i = Math.min((int) place, colors.length - 2);
        float t = place - i;
        int a = colors[i], b = colors[i + 1];
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), t), mix(Color.red(a), Color.red(b), t),
                mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar height is the smaller of half the view height and the thumb radius. For example,
        // density 3 gives a 30 px radius, and a height of 120 gives a 30 px bar centred
        // vertically.
        float half = Math.min(h / 4f, thumbRadius / 2);
        bar.set(thumbRadius, h / 2f - half, w - thumbRadius, h / 2f + half);
        // The gradient's end points follow the bar, so a new size drops the shader for onDraw to
        // rebuild.
        barPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, colors, null, Shader.TileMode.CLAMP));
        }
        // A corner radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        canvas.drawCircle(bar.left + bar.width() * fraction, getHeight() / 2f, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void moveTo(float x) {
        // x is mapped onto the bar and clamped to 0..1; for example, bar.left 30 and width 300 put
        // x 180 at 0.5. Before layout the width is 0, and the thumb sits at 0.5.
        fraction = bar.width() > 0 ? Math.max(0, Math.min(1, (x - bar.left) / bar.width())) : 0.5f;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }
}
