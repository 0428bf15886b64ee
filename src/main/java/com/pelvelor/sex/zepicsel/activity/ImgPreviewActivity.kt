/*
 * Shows a list of image paths as horizontally snapping full-width pages and lets the user share or
 * delete the page on screen. createIntent packs the paths into a BigBinder and a start index under
 * the same "Paths" and "Position" keys that init reads back, and init finishes early when either
 * is missing or the list is empty. Sharing stores the current path in pendingPath, then either
 * calls onPostLayout at once or calls showAd, depending on AdConfig.adEnabled. Deleting sets
 * RESULT_OK for the caller.
 */
package com.pelvelor.sex.zepicsel.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.doris.media.picker.utils.MediaUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.UrlImageAdapter
import com.pelvelor.sex.zepicsel.entity.BigBinder
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import kotlinx.android.synthetic.main.activity_preview_img.*

class ImgPreviewActivity : BaseAdActivity() {
    private lateinit var photoAdapter: UrlImageAdapter
    // Path waiting to be shared. Empty means nothing is pending, and onPostLayout clears it after
    // one share so a later call does not share it again.
    private var pendingPath = ""

    override fun getLayoutId(): Int = R.layout.activity_preview_img

    override fun onPostLayout() {
        super.onPostLayout()

        if (pendingPath.isEmpty()) {
            return
        }
        // The share is queued on the UI thread through topBar instead of running inside the layout
        // callback itself.
        topBar.post {
            ShareUtils.shareImage(context, pendingPath)
            pendingPath = ""
        }
    }

    override fun init() {
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        val binder = extras.getBinder("Paths")
        if (binder !is BigBinder) {
            finish()
            return
        }
        if (binder.data == null || binder.data.isEmpty()) {
            finish()
            return
        }

        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        bannerView
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photoAdapter = UrlImageAdapter()
        recycler_img_preview.adapter = photoAdapter
        recycler_img_preview.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(recycler_img_preview)

        photoAdapter.setList(binder.data)
        val position = extras.getInt("Position", 0)
        // Index 0 is already showing, and values outside the list are ignored. With three paths, 2
        // scrolls to the last page, while 3 or -1 does nothing.
        if (position in 1..(binder.data.size - 1)) {
            recycler_img_preview.scrollToPosition(position)
        }

        qib_share.setOnClickListener {
            // PagerSnapHelper keeps one page snapped in view, so the first visible position is the
            // page the user is looking at.
            pendingPath = photoAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) as String
            if (!AdConfig.adEnabled) {
                onPostLayout()
            } else {
                showAd()
            }
        }

        qib_delete.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(context).run {
                setMessage("确定删除此图片？")
                addAction("取消") { dialog, i -> dialog.dismiss() }
                addAction("确定") { dialog, i ->
                    dialog.dismiss()
                    val path = photoAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) as String
                    // Removes the file, passes the path to MediaUtils.deleteMedia, then drops the
                    // page from the adapter. RESULT_OK tells the caller the list changed, and the
                    // screen closes once no page is left.
                    FileUtils.deleteFile(path)
                    MediaUtils.deleteMedia(context, path)
                    photoAdapter.remove(path)
                    setResult(Activity.RESULT_OK)
                    if (photoAdapter.itemCount == 0) {
                        finish()
                    }
                }
                show()
            }
        }
    }

    companion object launcher {
        /**
         * position is passed through unchecked, and init decides whether it is in range.
         */
        fun createIntent(context: Context, paths: ArrayList<String>, position: Int): Intent {
            val intent = Intent(context, ImgPreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putBinder("Paths", BigBinder(paths))
            bundle.putInt("Position", position)
            intent.putExtras(bundle)
            return intent
        }
    }
}
