/*
 * Loads the image file named by the "Path" extra on a worker thread, sizes the filter view to the
 * frame at the bitmap's aspect ratio, and shows a horizontal strip of filters. Tapping one of the
 * first five applies it at once. A later one is parked in pendingFilterIndex while an interstitial
 * shows, and onRestoreState applies it and clears the index. Saving is refused while no filter is
 * active. Otherwise a worker thread prepares the filtered bitmap, waits, writes it and finishes on
 * success.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.FilterAdapter
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.zero.magicshow.core.filter.utils.MagicFilterType
import kotlinx.android.synthetic.main.activity_img_filter.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class ImgFilterActivity : BaseAdActivity() {

    companion object {

        fun start(context: Context?, path: String) {
            context?.startActivity<ImgFilterActivity>("Path" to path)
        }
    }

    private lateinit var filterAdapter: FilterAdapter

    /**
     * -1 means no ad-gated filter is waiting; only the click listener sets it (positions 5 and up)
     * and only onRestoreState clears it.
     */
    private var pendingFilterIndex = -1

    override fun onRestoreState() {
        super.onRestoreState()
        // Returning early keeps a restore with nothing pending from touching the selection or the
        // filter.
        if (pendingFilterIndex == -1) {
            return
        }
        topBar.post {
            // The selection mark and the applied filter are updated together, so the strip matches
            // the image.
            filterAdapter.setPosition(pendingFilterIndex)
            magic_image.setFilter(filterAdapter.getItem(pendingFilterIndex))
            pendingFilterIndex = -1
        }
    }

    override fun init() {
        topBar.setTitle("图片滤镜")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("保存", 2131231810).setOnClickListener {
            saveFilteredImage()
        }

        loadPicture()

        filterAdapter = FilterAdapter()
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.getPosition() == position) {
                return@setOnItemClickListener
            }
            // Position 3 is applied at once; position 7 is stored and waits for the interstitial
            // to close.
            if (position < 5) {
                filterAdapter.setPosition(position)
                magic_image.setFilter(filterAdapter.getItem(position))
            } else {
                // later filters are applied in onRestoreState after the interstitial
                pendingFilterIndex = position
                showInterstitialAd()
            }
        }

        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_filter.adapter = filterAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_img_filter
    }

    private fun loadPicture() {
        val path = intent.getStringExtra("Path")
        // A missing or empty path closes the screen before any spinner appears.
        if (path == null || path.isEmpty()) {
            finish()
            return
        }

        showLoadingNotCancelable("")

        thread {
            // Decoding happens off the main thread; a null bitmap (unreadable file) shows an error
            // toast and finishes.
            val bitmap = BitmapFactory.decodeFile(path)

            runOnUiThread {
                hideLoading()
                if (bitmap == null) {
                    Toast.makeText(this@ImgFilterActivity, "图片错误", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showPicture(bitmap)
                }
            }
        }
    }

    private fun showPicture(bitmap: Bitmap) {

        magic_image.setZOrderOnTop(false)

        // Posting waits for fl_picture's layout, so the sizing below reads its real width and
        // height.
        fl_picture.post {
            fitFilterViewToFrame(bitmap)
        }
    }

    private fun fitFilterViewToFrame(bitmap: Bitmap) {
        val params = magic_image.layoutParams
        val width = bitmap.width
        val height = bitmap.height
        val bitmapAspectRatio = width.toFloat() / height.toFloat()
        // A portrait 3000x4000 bitmap (ratio 0.75) in a 1080x1200 frame (0.9) takes the else
        // branch: height 1200, width 0.75 * 1200 = 900.
        if (bitmapAspectRatio > (fl_picture.width.toFloat() / fl_picture.height.toFloat())) {
            params.width = fl_picture.width
            params.height = (fl_picture.width / bitmapAspectRatio).toInt()
        } else {
            params.width = (bitmapAspectRatio * fl_picture.height.toFloat()).toInt()
            params.height = fl_picture.height
        }
        magic_image.layoutParams = params

        magic_image.setImageBitmap(bitmap)
    }

    private fun saveFilteredImage() {
        // NONE means the user never picked a filter, so there is nothing new to write.
        if (magic_image.filterType == MagicFilterType.NONE) {
            showInfoTip(topBar, "未使用滤镜，无需保存")
            return
        }

        showLoadingNotCancelable("")

        thread {

            // All of this runs on the worker thread under the non-cancelable spinner:
            // magic_image.bitmap is read only after prepareBitmap and a fixed one-second pause.
            magic_image.prepareBitmap()

            Thread.sleep(1000)

            val saved = ImageUtils.saveBitmapToDefault(
                    mContext,
                    magic_image.bitmap
            )

            runOnUiThread {
                hideLoading()
                // A failed write (null path) keeps the screen open.
                if (saved == null) return@runOnUiThread showFailTip(topBar, "保存失败")
                Toast.makeText(this@ImgFilterActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
