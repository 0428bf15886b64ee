/*
 * Lets the user pick a puzzle layout template from a three-column grid, then pick exactly as many
 * images as that template has areas, and passes them to JigsawActivity. init wires the back button
 * and registers a media-picker launcher. It also sets a right-hand button that reads the adapter's
 * selected layout, fills three local values and launches the picker. The picker callback reads
 * those same locals, so it uses the values from the latest click. The adapter is built in a
 * runnable posted to the grid, and the button handler relies on that runnable having run.
 */
package com.pelvelor.sex.zepicsel.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.PuzzleLayoutAdapter
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import kotlinx.android.synthetic.main.activity_jigsaw_model.*

class JigsawModelActivity : BaseAdActivity() {

    override fun init() {
        topBar.setTitle("图片拼接")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }


        // -1 means not chosen yet. Both the button click and the picker callback capture these
        // values, so a click has to fill them before a picker result arrives.
        var puzzleType = -1
        var puzzlePieceSize = -1
        var puzzleThemeId = -1

        // The launcher is registered here in init, before the activity starts, as the Activity
        // Result API requires. The callback forwards only results where isPicker is true, then
        // closes this screen.
        val pickerImg =
            registerForActivityResult(MediaPickerContract()) {
                if (it.isPicker) {
                    JigsawActivity.start(this, puzzleType,puzzlePieceSize,puzzleThemeId,it.data)
                    finish()
                }
            }


        topBar.addRightTextButton("下一步", 2131231810).setOnClickListener {
            val selectedItem = adapter.getSelectedItem<PuzzleLayout>()
            if (selectedItem == null) {
              showInfoTip(topBar, "请先选择模板")
            } else {
                // Only the two Number layout types carry a theme. Any other layout leaves
                // puzzleThemeId at its previous value, which is -1 on the first click.
                if (selectedItem is NumberSlantLayout) {
                    puzzleThemeId = selectedItem.theme
                } else if (selectedItem is NumberStraightLayout) {
                    puzzleThemeId = selectedItem.theme
                }
                // Slant layouts map to type 0; every other layout, including straight ones, maps
                // to 1.
                puzzleType = if (selectedItem is SlantPuzzleLayout) {
                    0
                } else {
                    1
                }
                // Min and max are both set to areaCount, so a 4-area template forces exactly 4
                // images.
                puzzlePieceSize = selectedItem.areaCount
                pickerImg.launch(
                    App.getInstance().mediaPickerParameter.min(puzzlePieceSize).max(puzzlePieceSize)
                )
            }
        }
        // Posting defers adapter setup until the view's message queue runs it, so the lateinit
        // adapter stays unset until then.
        findViewById<RecyclerView>(R.id.recycler_jigsaw).post {
            adapter = PuzzleLayoutAdapter()
            // A click only moves the selection, which the next-step handler reads back through
            // getSelectedItem.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.setPosition(position)
            }
            recycler_jigsaw!!.layoutManager =
                GridLayoutManager(this@JigsawModelActivity, 3)
            (recycler_jigsaw!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_jigsaw!!.adapter = adapter
        }

        val bannerView = findViewById<FrameLayout>(R.id.bannerView)
    }


    // Assigned only inside the runnable posted in init.
    private lateinit var adapter: PuzzleLayoutAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_jigsaw_model
    }


}
