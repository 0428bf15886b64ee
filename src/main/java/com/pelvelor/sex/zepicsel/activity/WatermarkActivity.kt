/*
 * Lets the user stamp one watermark image over the shared bitmap in BitmapHolder.bitmap and returns
 * it merged. The grid shows watermarkSmall thumbnails, and a click at index i loads
 * watermarkBig[i], so the two lists must stay the same length and order. The seek bar and the grid
 * both act on the last sticker in sticker_view, which must be a DrawableSticker to be changed.
 * All views are wired in init, and the image and sticker sizes are set only once fl_picture has
 * been laid out.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.adapter.ResImgAdapter
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerView
import kotlinx.android.synthetic.main.activity_watermark.*

class WatermarkActivity : AdActivity() {


    fun isAdShown(): Boolean = false

    // 作为贴纸添加的水印
    private val watermarkBig: MutableList<Int> by lazy {
        arrayListOf(
            R.mipmap.watermark1,
            R.mipmap.watermark1_big,
            R.mipmap.watermark2_big,
            R.mipmap.watermark3_big,
            R.mipmap.watermark4_big,
            R.mipmap.watermark5_big,
            R.mipmap.watermark6_big,
            R.mipmap.watermark7_big,
            R.mipmap.watermark8_big,
            R.mipmap.watermark9_big,
            R.mipmap.watermark10_big,
            R.mipmap.watermark11_big,
            R.mipmap.watermark12_big,
            R.mipmap.watermark13_big,
            R.mipmap.watermark14_big,
            R.mipmap.watermark15_big,
            R.mipmap.watermark16_big,
            R.mipmap.watermark17_big,
            R.mipmap.watermark18_big,
            R.mipmap.watermark19_big
        )
    }

    // 底部预览的水印
    private val watermarkSmall: MutableList<Int> by lazy {
        arrayListOf(
            R.mipmap.watermark1,
            R.mipmap.watermark1_small,
            R.mipmap.watermark2_small,
            R.mipmap.watermark3_small,
            R.mipmap.watermark4_small,
            R.mipmap.watermark5_small,
            R.mipmap.watermark6_small,
            R.mipmap.watermark7_small,
            R.mipmap.watermark8_small,
            R.mipmap.watermark9_small,
            R.mipmap.watermark10_small,
            R.mipmap.watermark11_small,
            R.mipmap.watermark12_small,
            R.mipmap.watermark13_small,
            R.mipmap.watermark14_small,
            R.mipmap.watermark15_small,
            R.mipmap.watermark16_small,
            R.mipmap.watermark17_small,
            R.mipmap.watermark18_small,
            R.mipmap.watermark19_small
        )
    }

    // Assigned in init only after the bitmap check, so it stays unset when the activity finishes
    // early.
    private lateinit var watermarkAdapter: ResImgAdapter

    // Starts at -1 and takes the last nonzero grid position clicked, just before that position
    // indexes watermarkBig.
    private var clickPosition = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        with(topBar) {
            setTitle("\u6c34\u5370").setTextColor(Color.WHITE)
            addLeftBackImageButton().setOnClickListener {
                finish()
            }//取消
            addRightTextButton("\u5e94\u7528", R.id.qmui_topbar_item_right).setOnClickListener {
                // With no sticker the activity closes without merging or calling setResult, so
                // the caller gets the default result.
                if (sticker_view.isNoneSticker()) {
                    finish()
                } else {
                    //把贴纸绘制到图片上
                    sticker_view.setLocked(true)
                    // The merged bitmap replaces the shared source, so the caller reads the
                    // stamped image from BitmapHolder after RESULT_OK.
                    BitmapHolder.bitmap = ImageUtils.overlayBitmap(
                        BitmapHolder.bitmap,
                        sticker_view.createBitmap()
                    )
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }//应用
        }

        // The top-bar handlers are already wired, but everything below needs a bitmap and later
        // uses bitmap!!.
        if (BitmapHolder.bitmap == null) {
            finish()
            return
        }

        watermarkAdapter = ResImgAdapter(R.layout.item_picture_watermark, watermarkSmall)
        watermarkAdapter.setOnItemClickListener { _, _, position ->
            if (watermarkAdapter.checkedPosition != position) {
                if (position == 0) {
                    sticker_view.removeAllStickers()
                    watermarkAdapter.checkedPosition = -1
                } else {
                    clickPosition = position
                    watermarkAdapter.checkedPosition = position
                    val res =
                        ContextCompat.getDrawable(this@WatermarkActivity, watermarkBig[clickPosition])
                    val drawable = DrawableSticker(res)
                    // setAlpha takes 255 minus the slider, so progress 55 gives 200, and
                    // each new watermark takes the current slider setting.
                    drawable.setAlpha(255 - seek_bar_alpha.progress)
                    if (sticker_view.isNoneSticker()) {
                        sticker_view.addSticker(drawable)
                    } else {
                        // This branch assumes the sticker list is not empty whenever
                        // isNoneSticker() is false; a last sticker that is not a DrawableSticker is
                        // left alone, though the selection has moved.
                        val last =
                            sticker_view.getStickers()[sticker_view.getStickers().size - 1]
                        if (last is DrawableSticker) {
                            sticker_view.replace(last, drawable)
                        }
                    }
                }
            }

        }

        recycler_picture_watermark.layoutManager = GridLayoutManager(this, 4)
        (recycler_picture_watermark.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_picture_watermark.adapter = watermarkAdapter

        seek_bar_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The value is applied only when the drag ends, not on every progress change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!sticker_view.isNoneSticker()) {
                    val last = sticker_view.getStickers()[sticker_view.getStickers().size - 1]
                    if (last is DrawableSticker) {
                        last.setAlpha(255 - seek_bar_alpha.progress)
                        sticker_view.invalidate()
                    }
                }
            }
        })

        // 设置贴纸删除监听
        sticker_view.setOnDeleteStickerListener {
            // Clearing the check lets the deleted watermark be chosen again, since a click on the
            // checked position is ignored.
            watermarkAdapter.checkedPosition = -1
        }

        // Posting waits until fl_picture has been measured, so its width and height are not zero.
        fl_picture.post {
            val imgParams = iv_picture.layoutParams

            val imgRatio = BitmapHolder.bitmap!!.width.toFloat() / BitmapHolder.bitmap!!.height
            val ratio = fl_picture.width.toFloat() / fl_picture.height
            // 按比例适配容器
            if (imgRatio > ratio) {
                imgParams.width = fl_picture.width
                imgParams.height = (fl_picture.width / imgRatio).toInt()
            } else {
                imgParams.width = (fl_picture.height * imgRatio).toInt()
                imgParams.height = fl_picture.height
            }
            iv_picture.layoutParams = imgParams
            iv_picture.setImageBitmap(BitmapHolder.bitmap)

            // The sticker view takes the exact size of the shown image, so it covers only the
            // picture and not the letterbox.
            val params = sticker_view.layoutParams
            params.width = imgParams.width
            params.height = imgParams.height
            sticker_view.layoutParams = params

            sticker_view.setCurrentType(StickerView.TypeMode.WATERMARK)
        }


        // Holding the button hides the stickers to show the bare image, and returning false lets
        // the button still handle the touch itself.
        qib_compare.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                sticker_view.visibility = View.GONE
            } else if (event?.action == MotionEvent.ACTION_UP) {
                sticker_view.visibility = View.VISIBLE
            }
            false
        }

        // Sets the undo and redo enabled state for the first time; the listener below keeps it in
        // step with later sticker changes.
        qib_undo.isEnabled = sticker_view.stickersSize > 0
        qib_redo.isEnabled = sticker_view.preStickersSize > 0
        sticker_view.setListener {
            qib_undo.isEnabled = sticker_view.stickersSize > 0
            qib_redo.isEnabled = sticker_view.preStickersSize > 0
        }

        qib_undo.setOnClickListener { sticker_view.undo() }
        qib_redo.setOnClickListener { sticker_view.redo() }
    }

    override fun getLayoutId() = R.layout.activity_watermark

    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {

        }
    }
}
