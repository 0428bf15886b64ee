/*
 * Applies a mosaic to a picture and returns the edited bitmap through BitmapHolder. The picture
 * comes either from a path in the "Picture" extra, which Glide loads asynchronously into
 * BitmapHolder, or from a bitmap already held there. Either way, setupPictureLayout fits the
 * mosaic view into fl_picture once the frame is measured. The seek bar, undo and clear controls
 * act on mosaic. onAdClosed keeps mosaic.imageBitmap only when mosaic.hasEdits() is true.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import kotlinx.android.synthetic.main.activity_ps_mosaic.*

/**
 * 马赛克
 */
class PsMosaicActivity : AdActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_ps_mosaic

    // Set by loadPicture. When true, layout waits for Glide to deliver the bitmap, and no held
    // bitmap is required up front.
    private var hasPictureExtra = false

    override fun init() {
        topBar.setTitle("马赛克")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("应用", 2131232024)
            .setOnClickListener { onAdClosed() }


        // Must run before the check below, because it decides whether a path was given.
        loadPicture()
        if (!hasPictureExtra) {
            if (BitmapHolder.bitmap == null) {
                finish()
                return
            }
            setupPictureLayout()
        }

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Offset of 10: progress 0 means a mosaic size of 10, and progress 30 means 40.
                tv_size.text = (progress + 10).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The size reaches mosaic only when the drag ends; during the drag only the label
                // changes.
                mosaic.setMosaicSize((sb_size.progress + 10).toFloat())
            }
        })

        qib_undo.setOnClickListener { mosaic.undo() }
        qib_clear.setOnClickListener { mosaic.clear() }
    }

    private fun loadPicture() {
        val picturePath = intent.getStringExtra("Picture")
        // A null or empty extra both count as no path.
        hasPictureExtra = !picturePath.isNullOrEmpty()
        if (!hasPictureExtra) {
            return
        }
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

        // The loading dialog stays up until Glide reports success or failure, and both callbacks
        // hide it.
        showLoadingDialog("")
        Glide.with(this)
            .asBitmap()
            .load(picturePath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoadingDialog()
                    // The loaded bitmap replaces whatever BitmapHolder held, so the view and the
                    // final result both use it.
                    BitmapHolder.bitmap = resource
                    setupPictureLayout()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoadingDialog()
                    // On failure nothing is stored and no layout happens; only an error tip is
                    // shown.
                    showErrorTip(topBar, "图片错误")
                }
            })
    }

    private fun setupPictureLayout() {
        fl_picture.post {
            val layoutParams = mosaic.layoutParams
            val picSize = BitmapHolder.bitmap.width.toFloat() / BitmapHolder.bitmap.height.toFloat()
            val picViewSize = fl_picture.width.toFloat() / fl_picture.height.toFloat()
            // Aspect-fit example: a 600x1200 bitmap (ratio 0.5) in a 1000x1000 frame (ratio 1.0)
            // takes the else branch, giving 1000 * 0.5 = 500 wide by 1000 high.
            if (picSize > picViewSize) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / picSize).toInt()
            } else {
                layoutParams.width = (fl_picture.height.toFloat() * picSize).toInt()
                layoutParams.height = fl_picture.height
            }
            mosaic.layoutParams = layoutParams
            mosaic.setImageBitmap(BitmapHolder.bitmap)
        }
    }


    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            // If mosaic.hasEdits() is true, mosaic.imageBitmap becomes the held bitmap and RESULT_OK is
            // set. If false, the screen closes with no result set.
            if (mosaic.hasEdits()) {
                BitmapHolder.bitmap = mosaic.imageBitmap
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                finish()
            }
        }
    }
}
