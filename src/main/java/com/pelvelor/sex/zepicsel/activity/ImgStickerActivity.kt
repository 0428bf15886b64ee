/*
 * Lets the user place stickers over one image file and save the merged result. loadPicture decodes
 * the file named by the "Path" extra off the UI thread, and showPicture sizes the image and the
 * sticker view to the same fitted rectangle. A row of sticker types picks which list fills a
 * five-column grid. Tapping one of the first five grid items adds its sticker at once; later items
 * call showAd instead, and onPostLayout adds the item recorded in clickPosition. saveSticker
 * overlays the sticker layer on the bitmap on a worker thread and writes it out.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.NumberBadgeAdapter
import com.pelvelor.sex.zepicsel.adapter.ResourceAdapter
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.ResourceIdLists
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_img_sticker.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import kotlin.concurrent.thread

class ImgStickerActivity : BaseAdActivity() {
    private lateinit var stickertypeAdapter: ResourceAdapter
    private lateinit var stickerAdapter: NumberBadgeAdapter
    /**
     * Position of the last tapped grid item, or -1 when none is pending. onPostLayout adds that
     * sticker and resets this to -1.
     */
    private var clickPosition = -1

    override fun getLayoutId(): Int
        = R.layout.activity_img_sticker

    override fun onPostLayout() {
        super.onPostLayout()
        if (clickPosition == -1) {
            return
        }
        topBar.post {
            // The grid shows getIdsFirstGroup for the selected type, while the added drawable
            // comes from getIdsSecondGroup, so both lists are indexed by the same position.
            StickerUtils.addDrawableSticker(
                sticker,
                ResourceIdLists.getIdsSecondGroup(stickertypeAdapter.position)[clickPosition]
            )
            clickPosition = -1
        }
    }

    override fun init() {
        topBar.setTitle("图片贴纸")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", 2131231810).setOnClickListener { saveSticker() }
        loadPicture()
        setupAdapters()
        bannerView
    }

    private fun setupAdapters() {
        stickertypeAdapter = ResourceAdapter()
        stickertype.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        stickertype.adapter = stickertypeAdapter
        // The chosen type is stored on the adapter, so later grid taps and onPostLayout look up
        // stickers in the same group.
        stickertypeAdapter.setOnItemClickListener { _, _, position ->
            stickertypeAdapter.position = position
            stickerAdapter.setList(ResourceIdLists.getIdsFirstGroup(position))
        }

        stickerAdapter = NumberBadgeAdapter()
        stickerAdapter.setOnItemClickListener { _, _, position ->
            clickPosition = position
            // Items 0 to 4 are added directly, and index 5 and above go through showAd.
            if (position < 5) {
                StickerUtils.addDrawableSticker(
                    sticker,
                    ResourceIdLists.getIdsSecondGroup(stickertypeAdapter.position)[position]
                )
            } else {
                showAd()
            }
        }
        recycler_sticker.layoutManager = GridLayoutManager(this, 5)
        recycler_sticker.adapter = stickerAdapter
        // The grid starts with type 0's list before any type is tapped.
        stickerAdapter.setList(ResourceIdLists.getIdsFirstGroup(0))
    }

    private fun loadPicture() {
        val path = intent.getStringExtra("Path")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        showLoadingNotCancelable("")
        // Decoding runs on a worker thread. A null bitmap, from a missing or undecodable file,
        // shows a toast and closes the screen.
        thread {
            val bitmap = BitmapFactory.decodeFile(path)
            runOnUiThread {
                dismissLoading()
                if (bitmap == null) {
                    toast("图片错误")
                    finish()
                } else {
                    showPicture(bitmap)
                }
            }
        }
    }

    private fun showPicture(bitmap: Bitmap) {
        // Posting defers the sizing until fl_picture has been laid out, so its width and height
        // are set.
        fl_picture.post {
            val layoutParams = image.layoutParams
            val ratio = 1.0F * bitmap.width / bitmap.height
            // Fits the bitmap inside fl_picture and keeps its aspect ratio. A 2000×1000 bitmap
            // (ratio 2.0) in a 1080×1600 frame (ratio 0.675) is relatively wider, so it becomes
            // 1080×540. A 1000×2000 bitmap (ratio 0.5) in that frame becomes 800×1600.
            if (ratio > 1.0F * fl_picture.width / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / ratio).toInt()
            } else {
                layoutParams.width = (ratio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            image.layoutParams = layoutParams
            image.setImageBitmap(bitmap)

            // The sticker view takes the image's exact size, so the sticker layer lines up with
            // the picture when the two are merged.
            val layoutParams2 = sticker.layoutParams
            layoutParams2.width = layoutParams.width
            layoutParams2.height = layoutParams.height
            sticker.layoutParams = layoutParams2
        }
    }

    private fun saveSticker() {
        if (sticker.isNoneSticker()) {
            showInfoTip(topBar, "未添加贴纸，无需保存")
        } else {
            // Locks the sticker view before createBitmap renders it for the merge.
            sticker.setLocked(true)
            val bitmap = (image.drawable as BitmapDrawable).bitmap
            if (bitmap != null) {
                showLoadingNotCancelable("")
                thread {
                    // The displayed bitmap and the rendered sticker layer are combined, and the
                    // result is saved, both on a worker thread.
                    val mergeBitmap = ImageUtils.overlayBitmap(bitmap, sticker.createBitmap())
                    val saved = ImageUtils.saveBitmapToDefault(context, mergeBitmap)
                    runOnUiThread {
                        dismissLoading()
                        // A failed write (null path) keeps the screen open.
                        if (saved == null) return@runOnUiThread showFailTip(topBar, "保存失败")
                        toast("保存成功~")
                        finish()
                    }
                }
            } else {
                showFailTip(topBar, "保存失败")
            }
        }
    }

    companion object Launcher {
        /**
         * The safe call does nothing for a null context. path travels in the "Path" extra that
         * loadPicture reads.
         */
        fun start(context: Context?, path: String) {
            context?.startActivity<ImgStickerActivity>("Path" to path)
        }
    }
}
