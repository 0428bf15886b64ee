// Stand-in for MagicShow's TextSticker: a line of text with colour, typeface and alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextSticker extends Sticker {

    private static final float TEXT_SIZE = 64f;

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int alpha = 255;
    private int width;
    private int height;

    TextSticker(String text) {
        this.text = text;
        paint.setTextSize(TEXT_SIZE);
        resizeText();
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /** Measures the text again (after a typeface change). */
    public void resizeText() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        width = (int) Math.ceil(paint.measureText(text));
        height = (int) Math.ceil(fm.descent - fm.ascent);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public int getAlpha() {
        return alpha;
    }

    @Override
    int width() {
        return width;
    }

    @Override
    int height() {
        return height;
    }

    @Override
    void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
