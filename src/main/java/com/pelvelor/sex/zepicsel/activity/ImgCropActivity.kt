/*
 * Loads the image file named by the "Path" extra on a worker thread, sizes the crop view to fit
 * the frame at the bitmap's own aspect ratio, and lets a radio group either lock the crop box to a
 * fixed ratio or leave it free. The save button does not write the file itself: it shows an
 * interstitial, and onRestoreState then starts the background write of the cropped bitmap. A
 * missing path or an undecodable file closes the screen. A successful save shows a toast and
 * finishes.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.util.ImageUtils
import kotlinx.android.synthetic.main.activity_img_crop.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class ImgCropActivity : BaseAdActivity() {

    companion object {

        fun start(context: Context?, path: String) {
            // The path travels under the key "Path", which loadPicture reads back; with a null
            // context nothing starts.
            context?.startActivity<ImgCropActivity>("Path" to path)
        }
    }

    /**
     * Runs when the ad before saving has closed (at once with ads off): saves the crop and
     * finishes.
     */
    override fun onRestoreState() {
        super.onRestoreState()
        // Posting queues the save on the UI thread instead of running it inside the restore
        // callback.
        topBar.post {
            showSaveAd()
        }
    }

    override fun init() {
        topBar.setTitle("图片裁剪")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("保存", 2131231808).setOnClickListener {
            // Saving happens only later, when onRestoreState runs.
            showInterstitialAd()
        }


        loadPicture()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_img_crop
    }

    private fun loadPicture() {
        val path = intent.getStringExtra("Path")
        // A missing or empty path closes the screen before any loading spinner appears.
        if (path == null || path.isEmpty()) {
            finish()
            return
        }

        showLoadingNotCancelable("")

        thread {
            // Decoding runs off the main thread; decodeFile yields null for an unreadable file,
            // and the result goes back through runOnUiThread because views may only be touched
            // there.
            val bitmap = BitmapFactory.decodeFile(path)

            runOnUiThread {
                hideLoading()
                if (bitmap == null) {
                    Toast.makeText(this@ImgCropActivity, "图片错误", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showPicture(bitmap)
                }
            }
        }
    }

    private fun showPicture(bitmap: Bitmap) {

        // Posting defers sizing until fl_picture has been laid out, so its width and height are
        // real values.
        fl_picture.post {
            fitCropViewToFrame(bitmap)
        }

        // Each fixed-ratio choice turns locking on and then sets the ratio (10:10 is 1:1); free
        // turns locking off; any other id leaves the crop box as it was.
        rg_crop.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_crop_free -> crop_image.setFixedAspectRatio(false)
                R.id.rb_crop_1_1 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(10, 10)
                }
                R.id.rb_crop_4_3 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 3)
                }
                R.id.rb_crop_4_5 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 5)
                }
                R.id.rb_crop_3_2 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(3, 2)
                }
                R.id.rb_crop_2_1 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(2, 1)
                }
            }
        }

    }

    private fun fitCropViewToFrame(bitmap: Bitmap) {
        val params = crop_image.layoutParams
        val width = bitmap.width
        val height = bitmap.height
        val bitmapAspectRatio = width.toFloat() / height.toFloat()
        // The bitmap fills whichever frame side it is relatively longer on: a 4000x3000 bitmap
        // (ratio 1.33) in a 1080x1200 frame (0.9) gets width 1080 and height 1080 / 1.33 = 810.
        if (bitmapAspectRatio > (fl_picture.width.toFloat() / fl_picture.height.toFloat())) {
            params.width = fl_picture.width
            params.height = (fl_picture.width / bitmapAspectRatio).toInt()
        } else {
            params.width = (bitmapAspectRatio * fl_picture.height.toFloat()).toInt()
            params.height = fl_picture.height
        }
        crop_image.layoutParams = params

        crop_image.setImageBitmap(bitmap)
    }

    private fun showSaveAd() {
        showLoadingNotCancelable("")

        thread {
            // The cropped bitmap is taken on the worker thread, under a spinner that the user
            // cannot cancel.
            val saved = ImageUtils.saveBitmapToDefault(
                    mContext,
                    crop_image.croppedImage
            )

            runOnUiThread {
                hideLoading()
                // A failed write (null path) keeps the screen open.
                if (saved == null) return@runOnUiThread showFailTip(topBar, "保存失败")
                Toast.makeText(this@ImgCropActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
