// The app's mosaic view: the image cells under the finger take their average colour; undo per stroke.
package com.pelvelor.sex.zepicsel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MosaicView extends View {

    /** Cells (col, row) of one finger stroke, in a grid of cell bitmap pixels. */
    private static final class Stroke {
        /**
         * The cell size in bitmap pixels is fixed when the stroke starts, so later size changes
         * leave older strokes unchanged on redraw.
         */
        final int cell;
        /**
         * Each key packs the column into the high 32 bits and the row into the low 32 bits. The
         * set fills each cell once per stroke and replays cells in order.
         */
        final Set<Long> cells = new LinkedHashSet<>();

        Stroke(int cell) {
            this.cell = cell;
        }
    }

    /**
     * Strokes are stored in drawing order. undo drops the last one, and redraw replays the rest
     * onto a fresh copy of source.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Rect dst = new Rect();
    /**
     * source is never painted. fill always averages from it, so going over a cell again gives the
     * same colour.
     */
    private Bitmap source;
    private Bitmap imageBitmap;
    private float mosaicSize = 20f;
    private float lastX, lastY;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap must be non-null, since redraw copies it immediately. undo and clear also depend
     * on it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        strokes.clear();
        redraw();
    }

    /** The image with the mosaic applied, at the image's own size. */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /** Cell size in view pixels. */
    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            redraw();
        }
    }

    /** Takes back all strokes. */
    public void clear() {
        strokes.clear();
        redraw();
    }

    public boolean hasEdits() {
        return !strokes.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            // The image is stretched to the whole view, which the touch scaling assumes.
            canvas.drawBitmap(imageBitmap, null, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap == null) {
            return false;
        }
        // Bitmap pixels per view pixel, taken from the width only. For example, a 2000 px bitmap
        // in a 1000 px view gives 2, so mosaicSize 20 makes a 40 px cell.
        float scale = (float) source.getWidth() / getWidth();
        float x = event.getX() * scale, y = event.getY() * scale;
        Stroke stroke;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Stroke(Math.max(1, Math.round(mosaicSize * scale)));
                strokes.add(stroke);
                mark(stroke, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                stroke = strokes.get(strokes.size() - 1);
                float dx = x - lastX, dy = y - lastY;
                // Points are interpolated at most half a cell apart so fast moves skip no cells.
                // For example, a 100 px move with 40 px cells takes 5 steps of 20 px.
                int steps = Math.max(1, (int) (Math.hypot(dx, dy) * 2 / stroke.cell));
                for (int i = 1; i <= steps; i++) {
                    mark(stroke, lastX + dx * i / steps, lastY + dy * i / steps);
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void mark(Stroke stroke, float x, float y) {
        // Points off the bitmap are ignored, so fill never reads outside source.
        if (x < 0 || y < 0 || x >= source.getWidth() || y >= source.getHeight()) {
            return;
        }
        int col = (int) (x / stroke.cell), row = (int) (y / stroke.cell);
        // add returns false for a cell the stroke already has, so that cell isn't averaged again.
        if (stroke.cells.add((long) col << 32 | row)) {
            fill(stroke.cell, col, row);
        }
    }

    private void redraw() {
        imageBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Stroke stroke : strokes) {
            for (long key : stroke.cells) {
                // key >> 32 recovers the column, and the int cast keeps the low 32 bits, which
                // hold the row.
                fill(stroke.cell, (int) (key >> 32), (int) key);
            }
        }
        invalidate();
    }

    /** Paints one cell of imageBitmap with the average colour of that cell in the source image. */
    private void fill(int cell, int col, int row) {
        int x0 = col * cell, y0 = row * cell;
        // Edge cells are clipped. For example, in a 1010 px wide bitmap with 40 px cells, column
        // 25 starts at 1000 and is 10 px wide.
        int w = Math.min(cell, source.getWidth() - x0), h = Math.min(cell, source.getHeight() - y0);
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, x0, y0, w, h);
        long a = 0, r = 0, g = 0, b = 0;
        for (int p : px) {
            // The unsigned shift keeps alpha values of 128 and above from turning negative.
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        int n = px.length;
        // Each channel is averaged separately and truncated.
        Arrays.fill(px, (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n));
        imageBitmap.setPixels(px, 0, w, x0, y0, w, h);
    }
}
