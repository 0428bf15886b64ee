// Stand-in for the puzzle library's PuzzlePiece: one picture of a PuzzleView with its turn and flips.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

public class PuzzlePiece {

    Bitmap bitmap;
    float degrees;
    boolean flipHorizontal;
    boolean flipVertical;
    BitmapShader shader;

    PuzzlePiece(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
}
