// Stand-in for the puzzle library's PuzzleView: one centre-cropped picture per layout area, lines, a tapped piece.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();

    private PuzzleLayout layout;
    private PuzzlePiece handlingPiece;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private int lineSize = 4;
    private float pieceRadian;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(lineSize);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        pieces.clear();
        handlingPiece = null;
        invalidate();
    }

    /** The pictures, one per area in order. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            pieces.add(new PuzzlePiece(bitmap));
        }
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        linePaint.setStrokeWidth(lineSize);
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        piecePaint.setPathEffect(radian > 0 ? new CornerPathEffect(radian) : null);
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    public void rotate(float degrees) {
        handlingPiece.degrees = (handlingPiece.degrees + degrees) % 360;
        invalidate();
    }

    public void flipHorizontally() {
        handlingPiece.flipHorizontal = !handlingPiece.flipHorizontal;
        invalidate();
    }

    public void flipVertically() {
        handlingPiece.flipVertical = !handlingPiece.flipVertical;
        invalidate();
    }

    /** Puts bitmap into the selected piece, unturned and unflipped; path names its file. */
    public void replace(Bitmap bitmap, String path) {
        handlingPiece.setBitmap(bitmap);
        handlingPiece.degrees = 0;
        handlingPiece.flipHorizontal = false;
        handlingPiece.flipVertical = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.areas.size() && i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            areaPath(layout.areas.get(i));
            path.computeBounds(bounds, true);
            piece.shader.setLocalMatrix(fit(piece));
            piecePaint.setShader(piece.shader);
            canvas.drawPath(path, piecePaint);
            if (piece == handlingPiece) {
                canvas.drawPath(path, selectPaint);
            }
        }
        if (lineSize <= 0) {
            return;
        }
        float w = getWidth(), h = getHeight();
        for (float[] area : layout.areas) {
            for (int k = 0; k < area.length; k += 2) {
                int next = (k + 2) % area.length;
                float x0 = area[k], y0 = area[k + 1], x1 = area[next], y1 = area[next + 1];
                boolean outer = x0 == x1 && (x0 == 0 || x0 == 1) || y0 == y1 && (y0 == 0 || y0 == 1);
                if (outer ? needDrawOuterLine : needDrawLine) {
                    canvas.drawLine(x0 * w, y0 * h, x1 * w, y1 * h, linePaint);
                }
            }
        }
    }

    /**
     * Only taps are handled here: a down event selects the area under the finger. The real view
     * also lets a picture be dragged and pinch-zoomed inside its area and lets the lines be moved,
     * which this stub does not do.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX() / getWidth(), y = event.getY() / getHeight();
            handlingPiece = null;
            for (int i = 0; i < layout.areas.size() && i < pieces.size(); i++) {
                if (inside(layout.areas.get(i), x, y)) {
                    handlingPiece = pieces.get(i);
                }
            }
            invalidate();
        }
        return true;
    }

    private void areaPath(float[] area) {
        path.reset();
        path.moveTo(area[0] * getWidth(), area[1] * getHeight());
        for (int k = 2; k < area.length; k += 2) {
            path.lineTo(area[k] * getWidth(), area[k + 1] * getHeight());
        }
        path.close();
    }

    /** Centre-crops the turned and flipped picture of piece into bounds. */
    private Matrix fit(PuzzlePiece piece) {
        float bw = piece.bitmap.getWidth(), bh = piece.bitmap.getHeight();
        boolean sideways = piece.degrees % 180 != 0;
        float scale = Math.max(bounds.width() / (sideways ? bh : bw), bounds.height() / (sideways ? bw : bh));
        matrix.reset();
        matrix.postTranslate(-bw / 2, -bh / 2);
        matrix.postRotate(piece.degrees);
        matrix.postScale(piece.flipHorizontal ? -scale : scale, piece.flipVertical ? -scale : scale);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        return matrix;
    }

    /** Even-odd ray test of a point against a polygon of x,y pairs. */
    private static boolean inside(float[] area, float x, float y) {
        boolean in = false;
        for (int k = 0, j = area.length - 2; k < area.length; j = k, k += 2) {
            float xk = area[k], yk = area[k + 1], xj = area[j], yj = area[j + 1];
            if ((yk > y) != (yj > y) && x < (xj - xk) * (y - yk) / (yj - yk) + xk) {
                in = !in;
            }
        }
        return in;
    }
}
