/*
 * Shows every layout from PuzzleUtils.getAllPuzzleLayouts() as a preview inside a rounded frame,
 * drawn with inner and outer lines. The row whose index equals the inherited position gets the
 * theme colour background and black lines. The other rows get a dark grey background and white
 * lines.
 */
package com.pelvelor.sex.zepicsel.adapter

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.pelvelor.sex.zepicsel.R
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.SquarePuzzleView

class PuzzleLayoutAdapter : SingleSelectAdapter<PuzzleLayout, BaseViewHolder>(R.layout.sci,
    PuzzleUtils.getAllPuzzleLayouts()
) {
    /**
     * -1 matches no index, so at first every preview uses the unselected colours.
     */
    init { position = -1 }
    override fun convert(holder: BaseViewHolder, item: PuzzleLayout) {
        val flyt = holder.getView<QMUIFrameLayout>(R.id.jmj)
        // The 5 dp radius is converted to pixels for the screen density.
        flyt.setRadius(QMUIDisplayHelper.dp2px(context, 5))
        val puzzleView = holder.getView<SquarePuzzleView>(R.id.jjs)
        puzzleView.setNeedDrawLine(true)
        puzzleView.setNeedDrawOuterLine(true)
        // Touch handling is off, so the preview only draws the layout.
        puzzleView.setTouchEnable(false)
        puzzleView.setPuzzleLayout(item)
        // Both colours are set on every bind, since a recycled view may still carry the other
        // state.
        if (getItemPosition(item) == position) {
            flyt.setBackgroundColor(ContextCompat.getColor(context, R.color.uy))
            puzzleView.setLineColor(Color.BLACK)
        } else {
            flyt.setBackgroundColor(Color.parseColor("#2C2C2C"))
            puzzleView.setLineColor(Color.WHITE)
        }
    }
}
