// Stand-in for MagicShow's Sticker: an item of a StickerView, placed by a matrix.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    final Matrix matrix = new Matrix();

    abstract int width();

    abstract int height();

    /** Draws the sticker in its own coordinates, (0,0)-(width,height). */
    abstract void draw(Canvas canvas);

    void drawPlaced(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        draw(canvas);
        canvas.restore();
    }

    /** Corners on the view: top-left, top-right, bottom-right, bottom-left as x,y pairs. */
    float[] corners() {
        float[] p = {0, 0, width(), 0, width(), height(), 0, height()};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= width() && p[1] >= 0 && p[1] <= height();
    }
}
