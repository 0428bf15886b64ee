// Stand-in for the puzzle library's NumberStraightLayout: rectangles in rows or columns, by piece count and theme.
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class NumberStraightLayout extends PuzzleLayout {

    /**
     * [piece count][theme]: first 0 = rows stacked top to bottom, 1 = columns side by side;
     * then the number of pieces in each row (or column).
     */
    private static final int[][][] THEMES = {
            {},
            {{0, 1}},
            {{0, 1, 1}, {1, 1, 1}},
            {{0, 1, 1, 1}, {1, 1, 1, 1}, {0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1}},
            {{0, 2, 2}, {0, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 1, 3}, {0, 3, 1}, {1, 1, 3}, {1, 3, 1}},
            {{0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 2, 1, 2}, {0, 1, 1, 1, 1, 1}},
            {{0, 3, 3}, {1, 3, 3}, {0, 2, 2, 2}, {0, 1, 2, 3}, {0, 3, 2, 1}},
            {{0, 3, 4}, {0, 4, 3}, {0, 2, 3, 2}, {1, 2, 3, 2}, {0, 3, 1, 3}},
            {{0, 4, 4}, {1, 4, 4}, {0, 3, 2, 3}, {0, 2, 2, 2, 2}},
            {{0, 3, 3, 3}, {0, 4, 1, 4}, {0, 2, 3, 4}, {1, 2, 3, 4}},
    };

    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.theme = theme;
        int[] spec = THEMES[pieceCount][theme];
        int lines = spec.length - 1;
        for (int i = 0; i < lines; i++) {
            float a0 = (float) i / lines, a1 = (float) (i + 1) / lines;
            int count = spec[i + 1];
            for (int j = 0; j < count; j++) {
                float b0 = (float) j / count, b1 = (float) (j + 1) / count;
                if (spec[0] == 0) {
                    addArea(b0, a0, b1, a0, b1, a1, b0, a1);
                } else {
                    addArea(a0, b0, a1, b0, a1, b1, a0, b1);
                }
            }
        }
    }

    public static int getThemeCount(int pieceCount) {
        return THEMES[pieceCount].length;
    }

    public int getTheme() {
        return theme;
    }
}
