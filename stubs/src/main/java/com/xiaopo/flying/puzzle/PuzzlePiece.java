// Stand-in for the puzzle library's PuzzlePiece: one picture of a PuzzleView with its turn and flips.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;

public class PuzzlePiece {

    Bitmap bitmap;
    float degrees;
    boolean flipHorizontal;
    boolean flipVertical;

    PuzzlePiece(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
