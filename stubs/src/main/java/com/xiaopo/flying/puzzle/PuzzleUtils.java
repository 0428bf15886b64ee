// Stand-in for the puzzle library's PuzzleUtils: builds layouts by type, piece count and theme.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    /** type 0 = slant, otherwise straight. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        return type == 0 ? new NumberSlantLayout(pieceSize, themeId) : new NumberStraightLayout(pieceSize, themeId);
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 1; pieces <= 9; pieces++) {
            for (int theme = 0; theme < NumberStraightLayout.getThemeCount(pieces); theme++) {
                layouts.add(new NumberStraightLayout(pieces, theme));
            }
            for (int theme = 0; theme < NumberSlantLayout.getThemeCount(pieces); theme++) {
                layouts.add(new NumberSlantLayout(pieces, theme));
            }
        }
        return layouts;
    }
}
