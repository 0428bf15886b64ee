// Stand-in for MagicShow's GL filter image view: each filter type is a colour matrix, applied on the CPU.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends ImageView {

    private MagicFilterType filterType = MagicFilterType.NONE;
    private Bitmap source;
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(MagicFilterType type) {
        filterType = type;
        setColorFilter(new ColorMatrixColorFilter(matrix(type)));
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    /** The GL view's surface order; this view draws in its window like any other. */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** Renders the shown image through the current filter into {@link #getBitmap()}. */
    public void prepareBitmap() {
        float[] m = matrix(filterType);
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            source.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int p = row[x];
                float a = p >>> 24, r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                row[x] = channel(m, 15, r, g, b, a) << 24 | channel(m, 0, r, g, b, a) << 16
                        | channel(m, 5, r, g, b, a) << 8 | channel(m, 10, r, g, b, a);
            }
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        bitmap = out;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private static int channel(float[] m, int i, float r, float g, float b, float a) {
        float v = m[i] * r + m[i + 1] * g + m[i + 2] * b + m[i + 3] * a + m[i + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** 4x5 colour matrix (rows R, G, B, A) of a filter type. */
    private static float[] matrix(MagicFilterType type) {
        switch (type) {
            case WARM:
                return rgb(1.1f, 0, 0, 10, 0, 1f, 0, 5, 0, 0, 0.85f, 0);
            case COOL:
                return rgb(0.9f, 0, 0, 0, 0, 1f, 0, 5, 0, 0, 1.15f, 15);
            case SUNRISE:
                return rgb(1.15f, 0, 0, 20, 0, 1.05f, 0, 10, 0, 0, 0.95f, 10);
            case SUNSET:
                return rgb(1.2f, 0, 0, 15, 0, 0.95f, 0, 0, 0, 0, 0.75f, 0);
            case ANTIQUE:
                return rgb(0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0);
            case NOSTALGIA:
                return rgb(0.697f, 0.385f, 0.095f, 0, 0.175f, 0.843f, 0.084f, 0, 0.136f, 0.267f, 0.566f, 0);
            case BLACKCAT:
                return rgb(0.359f, 0.704f, 0.137f, -25, 0.359f, 0.704f, 0.137f, -25, 0.359f, 0.704f, 0.137f, -25);
            case ROMANCE:
                return rgb(1.1f, 0, 0, 20, 0, 0.9f, 0, 5, 0, 0, 1f, 20);
            case CALM:
                return rgb(0.685f, 0.286f, 0.029f, 0, 0.085f, 0.886f, 0.029f, 0, 0.085f, 0.286f, 0.629f, 20);
            default:
                return rgb(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
        }
    }

    private static float[] rgb(float rr, float rg, float rb, float ro, float gr, float gg, float gb, float go,
                               float br, float bg, float bb, float bo) {
        return new float[]{rr, rg, rb, 0, ro, gr, gg, gb, 0, go, br, bg, bb, 0, bo, 0, 0, 0, 1, 0};
    }
}
