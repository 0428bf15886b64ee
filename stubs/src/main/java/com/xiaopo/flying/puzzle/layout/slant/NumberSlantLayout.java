// Stand-in for the puzzle library's NumberSlantLayout: slanted grids, by piece count and theme.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {

    private static final float[] NO_LINES = {};

    /** [piece count][theme] = {column lines (top x, bottom x)..., row lines (left y, right y)...}. */
    private static final float[][][][] THEMES = {
            {}, {},
            {{{0.6f, 0.4f}, NO_LINES}, {NO_LINES, {0.4f, 0.6f}}},
            {{{0.4f, 0.3f, 0.7f, 0.6f}, NO_LINES}, {NO_LINES, {0.3f, 0.4f, 0.6f, 0.7f}}},
            {{{0.55f, 0.45f}, {0.45f, 0.55f}}, {{0.3f, 0.2f, 0.55f, 0.45f, 0.8f, 0.7f}, NO_LINES}},
            {},
            {{{0.38f, 0.28f, 0.72f, 0.62f}, {0.55f, 0.45f}}},
            {}, {},
            {{{0.38f, 0.28f, 0.72f, 0.62f}, {0.3f, 0.38f, 0.62f, 0.7f}}},
    };

    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        this.theme = theme;
        addGrid(THEMES[pieceCount][theme][0], THEMES[pieceCount][theme][1]);
    }

    public static int getThemeCount(int pieceCount) {
        return THEMES[pieceCount].length;
    }

    public int getTheme() {
        return theme;
    }
}
