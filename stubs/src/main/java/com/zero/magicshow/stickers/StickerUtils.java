// Stand-in for MagicShow's sticker helper: adds picture and text stickers to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public class StickerUtils {

    /** Adds the drawable resource resId as a sticker. */
    public static void addDrawableSticker(StickerView view, int resId) {
        view.addSticker(new DrawableSticker(view.getContext().getDrawable(resId)));
    }

    /** Adds a text sticker; a null typeface keeps the default one. */
    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text);
        sticker.setTextColor(color);
        if (typeface != null) {
            sticker.setTypeface(typeface);
        }
        sticker.setAlpha(alpha);
        sticker.resizeText();
        view.addSticker(sticker);
    }
}
