/*
 * Shows a watermarked preview of the image file whose path arrives in the intent. Once the base
 * class's pay/VIP flow allows it, the file is copied into the app's save folder and announced to
 * the system media store. createIntent writes the title and path extras that initViews reads.
 * initViews finishes early when the path is missing, so mPath is set before any save. doSave
 * copies on a worker thread and then returns to the UI thread to close the dialog, set RESULT_OK
 * and finish.
 */
package com.pelvelor.sex.zepicsel.activity.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.bumptech.glide.Glide
import com.doris.media.picker.utils.MediaUtils
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.dialog.LoadingDialog
import com.pelvelor.sex.zepicsel.loginAndVip.ui.BasePayActivity
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.DebounceUtils.ClickGuard
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.view.WatermarkTransformation
import kotlinx.android.synthetic.main.activity_preview_save.*
import kotlin.concurrent.thread

class PreviewSaveActivity : BasePaySaveActivity() {

    companion object {

        fun createIntent(context: Context, title: String, path: String): Intent {
            val intent = Intent(context, PreviewSaveActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("path", path)
            return intent
        }

    }

    /**
     * Assigned only in initViews, after the path check passes; reading it before then throws.
     */
    private lateinit var mPath: String

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_save
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_SAVE.type
    }

    override fun getPayView(): View {
        return topBar
    }

    override fun initViews() {
        val path = intent.getStringExtra("path")
        // An empty path is rejected just like a missing one, so mPath never stays unassigned on a
        // screen that keeps running.
        if (path.isNullOrEmpty()) {
            this.finish()
            return
        }
        this.mPath = path
        topBar.setTitle(intent.getStringExtra("title"))
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks at 1000 ms and 1150 ms are 150 ms apart, so the second is ignored; one at
            // 1250 ms passes; Checkable views always pass.
            if (currentTimeMillis - ClickGuard.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickGuard.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        Glide.with(context)
            .load(path)
            .transform(WatermarkTransformation())
            .into(ivImage)

        bindViews(saveVipInfo, saveVipPay)
        // initVip runs only when checkVipAndPrepare(false) returns false.
        val startLimit = checkVipAndPrepare(false)
        if (!startLimit) {
            initVip()
        }
    }

    override fun doSave() {
        val loading = LoadingDialog(context, "正在保存···")
        loading.show()
        thread {
            // The copy gets a fresh name from BitmapSaver under the app save path, so the source
            // file at mPath is left in place.
            val newFile = App.getInstance().appPicturesPath + "/" + ImageUtils.createImageFileName()
            FileUtils.copyFile(mPath, newFile)
            // Makes the copied file visible to gallery apps right away.
            MediaUtils.refreshSystemMedia(context, newFile)
            // Dialog, toast and activity result must be handled on the main thread, and finish
            // comes last so the result is set first.
            runOnUiThread {
                loading.dismiss()
                val toast = Toast.makeText(this, "已成功保存到手机", Toast.LENGTH_SHORT)
                toast.show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
