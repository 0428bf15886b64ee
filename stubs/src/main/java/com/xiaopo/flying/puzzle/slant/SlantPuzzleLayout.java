// Stand-in for the puzzle library's SlantPuzzleLayout: areas cut by slanted lines across the whole view.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {

    /**
     * Adds the grid of quadrilaterals between the view's edges and the given lines, row by row.
     * cols: x at the top and x at the bottom of each inner line from top to bottom, left to right;
     * rows: y at the left and y at the right of each inner line from left to right, top to bottom.
     */
    protected void addGrid(float[] cols, float[] rows) {
        float[] v = edges(cols), h = edges(rows);
        for (int r = 0; r + 2 < h.length; r += 2) {
            for (int c = 0; c + 2 < v.length; c += 2) {
                float[] tl = cross(v, c, h, r), tr = cross(v, c + 2, h, r);
                float[] br = cross(v, c + 2, h, r + 2), bl = cross(v, c, h, r + 2);
                addArea(tl[0], tl[1], tr[0], tr[1], br[0], br[1], bl[0], bl[1]);
            }
        }
    }

    /** The inner lines with the two edges of the view (0,0 and 1,1) around them. */
    private static float[] edges(float[] inner) {
        float[] all = new float[inner.length + 4];
        System.arraycopy(inner, 0, all, 2, inner.length);
        all[all.length - 2] = 1;
        all[all.length - 1] = 1;
        return all;
    }

    /** Where the line x = a + (b - a) * y meets the line y = c + (d - c) * x. */
    private static float[] cross(float[] v, int i, float[] h, int j) {
        float a = v[i], b = v[i + 1], c = h[j], d = h[j + 1];
        float x = (a + (b - a) * c) / (1 - (b - a) * (d - c));
        return new float[]{x, c + (d - c) * x};
    }
}
