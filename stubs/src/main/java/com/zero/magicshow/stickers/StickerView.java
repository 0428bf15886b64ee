// Stand-in for MagicShow's StickerView: stickers over the view's content, moved, scaled, turned, deleted, undone.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /** WATERMARK places new stickers in the bottom-right corner instead of the centre. */
    public enum TypeMode { WATERMARK }

    public interface OnStickerChangeListener {
        void onChange();
    }

    public interface OnDeleteStickerListener {
        void onDelete(Sticker sticker);
    }

    public interface OnCheckStickerListener {
        void onCheck(Sticker sticker);
    }

    private static final int NONE = 0, MOVE = 1, SCALE = 2, DELETE = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> preStickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    private final Matrix startMatrix = new Matrix();
    private final float handleRadius;

    private Sticker current;
    private boolean locked;
    private TypeMode currentType;
    private OnStickerChangeListener listener;
    private OnDeleteStickerListener deleteListener;
    private OnCheckStickerListener checkListener;

    private int mode = NONE;
    private float lastX, lastY, centerX, centerY, startDistance, startAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickersSize() {
        return stickers.size();
    }

    public int getPreStickersSize() {
        return preStickers.size();
    }

    public void setListener(OnStickerChangeListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteStickerListener(OnDeleteStickerListener listener) {
        deleteListener = listener;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        checkListener = listener;
    }

    public void setCurrentType(TypeMode type) {
        currentType = type;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** Fitted into the view, centred (bottom-right in WATERMARK mode), and selected. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / sticker.width(), getHeight() * 0.8f / sticker.height()));
        float w = sticker.width() * scale, h = sticker.height() * scale;
        sticker.matrix.setScale(scale, scale);
        if (currentType == TypeMode.WATERMARK) {
            sticker.matrix.postTranslate(getWidth() - w - handleRadius, getHeight() - h - handleRadius);
        } else {
            sticker.matrix.postTranslate((getWidth() - w) / 2, (getHeight() - h) / 2);
        }
        stickers.add(sticker);
        preStickers.clear();
        select(sticker);
        changed();
    }

    /** The new sticker takes the old one's place, width and turn. */
    public void replace(Sticker old, Sticker sticker) {
        float scale = (float) old.width() / sticker.width();
        sticker.matrix.set(old.matrix);
        sticker.matrix.preScale(scale, scale);
        stickers.set(stickers.indexOf(old), sticker);
        if (current == old) {
            select(sticker);
        }
        changed();
    }

    /** Takes back the last sticker. */
    public void undo() {
        if (stickers.isEmpty()) {
            return;
        }
        Sticker sticker = stickers.remove(stickers.size() - 1);
        preStickers.add(sticker);
        if (sticker == current) {
            select(null);
        }
        changed();
    }

    /** Puts back the last sticker taken back. */
    public void redo() {
        if (preStickers.isEmpty()) {
            return;
        }
        stickers.add(preStickers.remove(preStickers.size() - 1));
        changed();
    }

    public void removeAllStickers() {
        stickers.clear();
        preStickers.clear();
        select(null);
        changed();
    }

    /** The view's content with its stickers, without the selection frame. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Sticker selected = current;
        current = null;
        draw(new Canvas(bitmap));
        current = selected;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.drawPlaced(canvas);
        }
        if (current == null || locked) {
            return;
        }
        float[] p = current.corners();
        framePath.reset();
        framePath.moveTo(p[0], p[1]);
        framePath.lineTo(p[2], p[3]);
        framePath.lineTo(p[4], p[5]);
        framePath.lineTo(p[6], p[7]);
        framePath.close();
        canvas.drawPath(framePath, framePaint);
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float x = handleRadius / 2;
        canvas.drawLine(p[0] - x, p[1] - x, p[0] + x, p[1] + x, handlePaint);
        canvas.drawLine(p[0] - x, p[1] + x, p[0] + x, p[1] - x, handlePaint);
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (current != null) {
                    float[] p = current.corners();
                    if (near(x, y, p[0], p[1])) {
                        mode = DELETE;
                    } else if (near(x, y, p[4], p[5])) {
                        mode = SCALE;
                        startMatrix.set(current.matrix);
                        centerX = (p[0] + p[4]) / 2;
                        centerY = (p[1] + p[5]) / 2;
                        startDistance = (float) Math.hypot(x - centerX, y - centerY);
                        startAngle = angle(x, y);
                    }
                }
                if (mode == NONE) {
                    Sticker hit = null;
                    for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            hit = stickers.get(i);
                        }
                    }
                    select(hit);
                    if (hit != null) {
                        mode = MOVE;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    current.matrix.set(startMatrix);
                    current.matrix.postScale(scale, scale, centerX, centerY);
                    current.matrix.postRotate(angle(x, y) - startAngle, centerX, centerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE) {
                    float[] p = current.corners();
                    if (near(x, y, p[0], p[1])) {
                        Sticker sticker = current;
                        stickers.remove(sticker);
                        select(null);
                        if (deleteListener != null) {
                            deleteListener.onDelete(sticker);
                        }
                        changed();
                    }
                }
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private void select(Sticker sticker) {
        if (sticker == current) {
            return;
        }
        current = sticker;
        if (checkListener != null) {
            checkListener.onCheck(sticker);
        }
    }

    private void changed() {
        if (listener != null) {
            listener.onChange();
        }
        invalidate();
    }
}
