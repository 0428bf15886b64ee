/*
 * Builds a photo collage from a list of picked images, lets the user edit individual tiles and the
 * frame, then renders it to a bitmap and saves it. Launch parameters arrive as intent extras from
 * start and are checked in init, which then sets the puzzle layout, loads the images off the main
 * thread and wires the seek bar and buttons. Buttons one to four act on the currently selected
 * tile. Buttons five to seven switch between line width, corner radius and colour panels that
 * share the seek bar. Saving goes through onLayoutReady, which draws the view into a bitmap and
 * writes it on a worker thread.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.view.ColorPickerView
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import kotlinx.android.synthetic.main.activity_jigsaw.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import kotlin.concurrent.thread

class JigsawActivity : com.pelvelor.sex.zepicsel.ads.BaseAdActivity(),
    android.view.View.OnClickListener {

    companion object {

        /**
         * A null context makes the safe call skip the launch, so nothing happens; the four extras
         * are read back by init under the same keys.
         */
        fun start(context: Context?,
                  type: Int,
                  pieceSize: Int,
                  themeId: Int,
                  model: ArrayList<MediaModel>) {
            context?.startActivity<JigsawActivity>(
                "Type" to type,
                "PieceSize" to pieceSize,
                "ThemeId" to themeId,
                "MediaModel" to model)
        }
    }

    /**
     * Initial background for the collage and the middle stop of the colour list, so the list
     * starts on the same white the view shows.
     */
    private val defaultBackgroundColor = Color.rgb(255, 255, 255)

    /**
     * Registered in init and only launched from onClick, which runs after init has finished.
     */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>
    private lateinit var mPuzzleLayout: PuzzleLayout

    override fun getLayoutId(): Int = R.layout.activity_jigsaw

    override fun init() {
        topBar.setTitle("图片拼接")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // With ads enabled the save is left to showAd; otherwise it goes straight to
        // onLayoutReady, which saves.
        topBar.addRightTextButton("保存", 2131231810).setOnClickListener {
            if (AdConfig.adEnabled) {
                showAd()
            } else {
                onLayoutReady()
            }
        }

        // Each integer extra defaults to -1 when absent, and the check below treats -1 as missing.
        val type = intent.getIntExtra("Type", -1)
        val pieceSize = intent.getIntExtra("PieceSize", -1)
        val themeId = intent.getIntExtra("ThemeId", -1)
        val model = intent.getParcelableArrayListExtra<MediaModel>("MediaModel") ?: let {
            finish()
            return
        }

        // An empty image list or any missing layout parameter closes the screen before any view is
        // set up.
        if (model.isEmpty() || type == -1 || pieceSize == -1 || themeId == -1) {
            finish()
            return
        }


        // On a successful pick, only the first chosen file is decoded, off the main thread, and it
        // replaces the selected tile; a null decode shows a failure toast instead.
        mPickerImg = registerForActivityResult(MediaPickerContract()) {
            if (it.isPicker) {
                showLoadingNotCancelable("")
                thread {
                    val bitmap = BitmapFactory.decodeFile(it.firstPath)
                    runOnUiThread {
                        hideLoading()
                        if (bitmap != null) {
                            puzzle_view.replace(bitmap, "")
                        } else {
                            Toast.makeText(this, "替换失败！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        /**
         * 设置拼图样式
         */
        mPuzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId)
        puzzle_view.setPuzzleLayout(mPuzzleLayout)

        // Loading is queued on the view rather than run inline, so the pieces are added after the
        // current init work and the layout set just above.
        puzzle_view.post {
            loadPictures(model)
        }

        // The bar starts on the view's current line size with a 0–30 range, the same setup button
        // five uses.
        degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
        degree_seek_bar.setDegreeRange(0, 30)
        degree_seek_bar.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {
            }

            override fun onScroll(currentDegrees: Int) {
                // Values below zero are clamped, so -3 becomes 0, which turns off both inner and
                // outer lines in line mode.
                val degrees = if (currentDegrees < 0) 0 else currentDegrees
                // Only the selected mode takes the value: button five drives line width, button
                // six drives corner radius. The two are never selected together, so one drag
                // changes one property.
                if (qtv_puzzle5.isSelected) {
                    puzzle_view.setNeedDrawLine(degrees > 0)
                    puzzle_view.setNeedDrawOuterLine(degrees > 0)
                    puzzle_view.lineSize = degrees
                }
                if (qtv_puzzle6.isSelected) {
                    puzzle_view.setPieceRadian(degrees.toFloat())
                }
            }

            override fun onScrollEnd() {
            }
        })

        initColorPickers()
    }

    override fun onClick(v: android.view.View?) {
        when (v) {
            // Buttons one to four each need a selected tile; without one they show a hint and do
            // nothing.
            qtv_puzzle1 -> {
                if (puzzle_view.handlingPiece == null) {
                    showInfoTip(topBar, "请先选中要替换的图片")
                } else {
                    mPickerImg.launch(App.getInstance().getMediaPickerParameter())
                }
            }

            qtv_puzzle2 -> {
                if (puzzle_view.handlingPiece == null) {
                    showInfoTip(topBar, "请先选中要旋转的图片")
                } else {
                    // Each press turns the selected tile a further 90 degrees, so four presses
                    // bring it back to its start.
                    puzzle_view.rotate(90f)
                }
            }

            qtv_puzzle3 -> {
                if (puzzle_view.handlingPiece == null) {
                    showInfoTip(topBar, "请先选中要镜像的图片")
                } else {
                    puzzle_view.flipHorizontally()
                }
            }

            qtv_puzzle4 -> {
                if (puzzle_view.handlingPiece == null) {
                    showInfoTip(topBar, "请先选中要翻转的图片")
                } else {
                    puzzle_view.flipVertically()
                }
            }

            // Line-width mode: deselects radius mode, closes the colour panel if it is open, then
            // toggles. Showing the bar reloads it with the current line size and a 0–30 range.
            qtv_puzzle5 -> {
                qtv_puzzle6.isSelected = false
                if (qtv_puzzle7.isSelected) {
                    cl_jigsaw.visibility = android.view.View.GONE
                    qtv_puzzle7.isSelected = false
                }
                if (qtv_puzzle5.isSelected) {
                    degree_seek_bar.visibility = android.view.View.INVISIBLE
                    qtv_puzzle5.isSelected = false
                } else {
                    degree_seek_bar.visibility = android.view.View.VISIBLE
                    degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
                    degree_seek_bar.setDegreeRange(0, 30)
                    qtv_puzzle5.isSelected = true
                }
            }

            // Radius mode mirrors button five, but it loads the current corner radius, cut to an
            // Int, and uses a 0–100 range.
            qtv_puzzle6 -> {
                qtv_puzzle5.isSelected = false
                if (qtv_puzzle7.isSelected) {
                    cl_jigsaw.visibility = android.view.View.GONE
                    qtv_puzzle7.isSelected = false
                }
                if (qtv_puzzle6.isSelected) {
                    degree_seek_bar.visibility = android.view.View.INVISIBLE
                    qtv_puzzle6.isSelected = false
                } else {
                    degree_seek_bar.setCurrentDegrees(puzzle_view.pieceRadian.toInt())
                    degree_seek_bar.visibility = android.view.View.VISIBLE
                    degree_seek_bar.setDegreeRange(0, 100)
                    qtv_puzzle6.isSelected = true
                }
            }

            // The colour panel hides the seek bar and clears both slider modes before it toggles,
            // so the panel and the bar never show together.
            qtv_puzzle7 -> {
                if (degree_seek_bar.visibility == android.view.View.VISIBLE) {
                    degree_seek_bar.visibility = android.view.View.GONE
                    qtv_puzzle5.isSelected = false
                    qtv_puzzle6.isSelected = false
                }
                qtv_puzzle7.isSelected = !qtv_puzzle7.isSelected
                cl_jigsaw.visibility = if (qtv_puzzle7.isSelected) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }
            }
        }
    }

    /**
     * The parent's handling runs first. The save is then posted to the top bar so it runs on a
     * later main-thread turn.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        topBar.post {
            saveImage()
        }
    }

    /**
     * Besides the colour pickers, this sets the activity as click listener for all seven tool
     * buttons.
     */
    private fun initColorPickers() {
        qtv_puzzle1.setOnClickListener(this)
        qtv_puzzle2.setOnClickListener(this)
        qtv_puzzle3.setOnClickListener(this)
        qtv_puzzle4.setOnClickListener(this)
        qtv_puzzle5.setOnClickListener(this)
        qtv_puzzle6.setOnClickListener(this)
        qtv_puzzle7.setOnClickListener(this)

        color_picker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // The picked colour becomes the middle of a black-to-white list. The background
                // then takes the list's current colour, while the lines take the picked colour
                // itself.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                puzzle_view.setBackgroundColor(color_list.color)
                puzzle_view.setLineColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {
            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {
            }
        })


        /**
         * 设置背景颜色
         */
        puzzle_view.setBackgroundColor(defaultBackgroundColor)
        color_list.setColors(Color.parseColor("#000000"), defaultBackgroundColor, Color.parseColor("#ffffff"))
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            // Choosing from the list sets background and lines to the same colour.
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                puzzle_view.setBackgroundColor(color)
                puzzle_view.setLineColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {
            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {
            }

        })
    }

    /**
     * Builds one bitmap per media entry, in order, so the number of bitmaps always matches the
     * number of entries passed to addPieces.
     */
    private fun loadPictures(model: ArrayList<MediaModel>) {
        showLoading("正在加载图片...")
        thread {
            val bitmaps = ArrayList<Bitmap>()
            model.forEach {
                val bitmap = BitmapFactory.decodeFile(it.path)
                if (bitmap != null) {
                    bitmaps.add(bitmap)
                } else {
                    // placeholder image for files that cannot be decoded
                    bitmaps.add(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.ic_picture_error
                        )
                    )
                }
            }
            // Pieces are added on the main thread only after every file has been tried.
            runOnUiThread {
                hideLoading()
                puzzle_view.addPieces(bitmaps)
            }
        }
    }

    private fun saveImage() {
        // Clears the tile selection and redraws first, so the rendered image has no selection
        // highlight on it.
        puzzle_view.clearHandling()
        puzzle_view.invalidate()
        // The output matches the view's current pixel size, and the view draws itself into the
        // canvas on the main thread before the file write moves off it.
        val bitmap = Bitmap.createBitmap(puzzle_view.width, puzzle_view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        puzzle_view.draw(canvas)

        showLoadingNotCancelable("")
        thread {
            val saved = ImageUtils.saveBitmapToDefault(mContext, bitmap)
            runOnUiThread {
                hideLoading()
                // A failed write (null path) keeps the screen open.
                if (saved == null) return@runOnUiThread showFailTip(topBar, "保存失败")
                // On success the user sees a toast and the screen closes.
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()

                finish()
            }
        }
    }
}
