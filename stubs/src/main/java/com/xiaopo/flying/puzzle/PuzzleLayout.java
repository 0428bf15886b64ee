// Stand-in for the puzzle library's PuzzleLayout: its areas as polygons in unit coordinates (0..1 of the view).
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {

    /** Each area: x,y pairs of its corners, in order around it. */
    final List<float[]> areas = new ArrayList<>();

    public int getAreaCount() {
        return areas.size();
    }

    protected void addArea(float... corners) {
        areas.add(corners);
    }
}
