/*
 * Renders every layout from PuzzleUtils.getAllPuzzleLayouts as a small puzzle preview inside a
 * rounded frame. The checked layout gets the theme background with black lines, and the others a
 * fixed background with white lines. checkedPosition starts at -1, so no layout is highlighted at
 * first.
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
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.puzzle.SquarePuzzleView

class JigsawModelAdapter : BaseCheckPositionAdapter<PuzzleLayout, BaseViewHolder>(R.layout.rv_item_jigsaw_model, PuzzleUtils.getAllPuzzleLayouts()) {
    init {
        checkedPosition = -1
    }

    override fun convert(helper: BaseViewHolder, item: PuzzleLayout) {
        val content = helper.getView<QMUIFrameLayout>(R.id.frame)
        content.setRadius(QMUIDisplayHelper.dp2px(context, 5))
        val puzzleView: PuzzleView = helper.getView<SquarePuzzleView>(R.id.jigsaw)
        puzzleView.setNeedDrawLine(true)
        puzzleView.setNeedDrawOuterLine(true)
        // Touch is turned off so the preview in the list only displays the layout.
        puzzleView.setTouchEnable(false)
        puzzleView.setPuzzleLayout(item)
        if (getItemPosition(item) == checkedPosition) {
            // Both branches set the background and line colour, because a recycled view would
            // otherwise keep the previous row's colours.
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_text_8))
            puzzleView.setLineColor(Color.BLACK)
        } else {
            content.setBackgroundColor(Color.parseColor("#2C2C2C"))
            puzzleView.setLineColor(Color.WHITE)
        }
    }
}
