/*
 * Lets the user draw over the bitmap held in BitmapHolder and writes the combined result back
 * there. init stops early when no bitmap is held. Otherwise, setupPictureLayout waits for
 * fl_picture to be measured and then gives image and the graffiti overlay the same fitted size.
 * The listeners send colour and width choices to graffiti. Applying goes through onAdClosed, which
 * merges graffiti.paintBit onto the held bitmap with ImageUtils.overlayBitmap, sets RESULT_OK and
 * closes.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.SeekBar
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.view.ColorPickerView
import kotlinx.android.synthetic.main.activity_ps_graffiti.*

/**
 * 涂鸦
 */
class PsGraffitiActivity : AdActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_ps_graffiti


    // Used as the first graffiti colour and as the middle stop of color_list, so both controls
    // start out in agreement.
    private val initialColor: Int = Color.rgb(0, 0xFF, 0xFF)

    override fun init() {
        topBar.setTitle("涂鸦")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // When graffiti.hasDrawing() returns true, applying runs through onAdClosed; otherwise the screen
        // closes with no result set.
        topBar.addRightTextButton("应用", 2131232024)
            .setOnClickListener { if (graffiti.hasDrawing()) onAdClosed() else finish() }

        val bitmap = BitmapHolder.bitmap
        // Checked before any layout work, because the posted block in setupPictureLayout reads
        // this bitmap's width and height.
        if (bitmap == null) {
            finish()
            return
        }
        setupPictureLayout()
        bindListeners()
    }

    private fun setupPictureLayout() {
        // Posted so that fl_picture has been measured; before layout its width and height would be
        // zero.
        fl_picture.post {
            val layoutParams = image.layoutParams
            val picSize = BitmapHolder.bitmap.width.toFloat() / BitmapHolder.bitmap.height.toFloat()
            val picViewSize = fl_picture.width.toFloat() / fl_picture.height.toFloat()
            // Fits the picture inside the frame while keeping its aspect ratio. Example: a
            // 2000x1000 bitmap (ratio 2.0) in a 1000x1500 frame (ratio 0.67) is relatively wider,
            // so it gets the full width of 1000 and a height of 1000 / 2.0 = 500. A relatively
            // taller picture fills the height instead.
            if (picSize > picViewSize) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / picSize).toInt()
            } else {
                layoutParams.width = (fl_picture.height.toFloat() * picSize).toInt()
                layoutParams.height = fl_picture.height
            }
            image.layoutParams = layoutParams
            image.setImageBitmap(BitmapHolder.bitmap)

            // The overlay gets exactly the image's size, so strokes line up with the picture shown
            // beneath them.
            val grafLayoutParams = graffiti.layoutParams
            grafLayoutParams.width = layoutParams.width
            grafLayoutParams.height = layoutParams.height
            graffiti.layoutParams = grafLayoutParams
            // The overlay stays hidden until it is sized, and it gets its starting colour only
            // here.
            graffiti.visibility = View.VISIBLE
            graffiti.setColor(initialColor)
        }
    }

    private fun bindListeners() {
        color_picker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                // A pick on the large picker resets color_list to a black, picked colour, white
                // range. graffiti then takes color_list.color after the reset, not the raw picked
                // colour.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                graffiti.setColor(color_list.color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}

            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })

        color_list.setColors(Color.BLACK, initialColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                graffiti.setColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}

            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is offset by 5, so progress 0 means width 5. The same 5 is subtracted
                // when the bar is moved to a stored width.
                tv_size.text = (progress + 5).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The width is applied only when the drag ends. It goes to eraserWidth when
                // graffiti.isEraser is true and to graffitiWidth otherwise, while dragging only updates
                // the label.
                if (graffiti.isEraser) {
                    graffiti.eraserWidth = (sb_size.progress + 5).toFloat()
                } else {
                    graffiti.graffitiWidth = (sb_size.progress + 5).toFloat()

                }
            }
        })

        qib_clear.setOnClickListener { graffiti.clear() }
        rg_graffiti.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_graffiti -> {
                    color_picker.visibility = View.VISIBLE
                    color_list.visibility = View.VISIBLE
                    graffiti.setEraser(false)
                    // Switching mode moves the bar to that mode's own stored width; for example, a
                    // graffitiWidth of 20 puts the bar at progress 15.
                    sb_size.progress = graffiti.graffitiWidth.toInt() - 5
                }
                R.id.rb_eraser -> {
                    color_picker.visibility = View.INVISIBLE
                    color_list.visibility = View.INVISIBLE
                    graffiti.setEraser(true)
                    sb_size.progress = graffiti.eraserWidth.toInt() - 5
                }
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posted on topBar so the merge runs on the UI thread after the current event. The
        // combined bitmap replaces the held one before RESULT_OK is set.
        topBar.post {
            BitmapHolder.bitmap = ImageUtils.overlayBitmap(
                BitmapHolder.bitmap,
                graffiti.paintBit
            )
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
