/*
 * Shared base for image tools: a subclass sets mImage and mToolsModel, calls initCallback, shows
 * the loading dialog and hands mBaiduApiCallback to a processing request. On success the result
 * image is decoded and saved off the main thread, then the dialog is dismissed and onImageSaved
 * opens the preview screen. An OK result from that screen closes this activity with OK too.
 */
package com.pelvelor.sex.zepicsel.base

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.api.ResultCallback
import com.pelvelor.sex.zepicsel.api.result.ProcessResult
import com.pelvelor.sex.zepicsel.activity.photo.PreviewSaveActivity
import com.pelvelor.sex.zepicsel.dialog.LoadingDialog
import com.pelvelor.sex.zepicsel.entity.ToolsModel
import com.pelvelor.sex.zepicsel.util.ImageUtils
import java.io.File
import kotlin.concurrent.thread

abstract class BaseImageProcessActivity : BaseActivity() {

    private lateinit var mImage: MediaModel
    private lateinit var mToolsModel: ToolsModel

    protected lateinit var mTurnNext: ActivityResultLauncher<Intent>

    private lateinit var mBaiduApiCallback: ResultCallback<ProcessResult>
    protected lateinit var mLoadingDialog: LoadingDialog

    protected fun getImage() = mImage
    protected fun setImage(image: MediaModel) { mImage = image }
    protected fun getToolsModel() = mToolsModel
    protected fun setToolsModel(toolsModel: ToolsModel) { mToolsModel = toolsModel }
    protected fun getCallback() = mBaiduApiCallback

    /**
     * Passing false only creates the dialog so that later dismiss calls have an instance; the same
     * instance is reused on every call.
     */
    protected fun setLoading(show:Boolean = true){
        if (!this::mLoadingDialog.isInitialized){
            mLoadingDialog = LoadingDialog(mContext, "正在处理中···")
        }
        if(show){
            mLoadingDialog.show()
        }
    }

    protected fun launchPreview(resultPath: String) {
        mTurnNext.launch(PreviewSaveActivity.createIntent(mContext, mToolsModel.title, resultPath))
    }

    /**
     * True when no image has been chosen yet or its file is no longer on disk.
     */
    protected fun isImageMissing(): Boolean =
        !this::mImage.isInitialized || !File(mImage.path).exists()

    protected open fun onImageSaved(resultPath: String) {
        launchPreview(resultPath)
    }

    protected fun initCallback() {
        // Registration must happen before the activity reaches STARTED, so initCallback belongs in
        // setup, not in a click handler.
        mTurnNext = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ret ->
            if (ret.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
        mBaiduApiCallback = object : ResultCallback<ProcessResult> {
            override fun onSuccess(result: ProcessResult) {
                thread {
                    // primaryPath wins; fallbackPath is used only when primaryPath is null or
                    // empty.
                    val bitmap = if(TextUtils.isEmpty(result.primaryPath)){
                        BitmapFactory.decodeFile(result.fallbackPath)
                    }else {
                        BitmapFactory.decodeFile(result.primaryPath)
                    }
                    val resultPath = ImageUtils.saveBitmapToDir(App.instance, bitmap, App.instance.cacheDir.path)
                    runOnUiThread {
                        // Needs mLoadingDialog to exist already, which setLoading ensures.
                        mLoadingDialog.dismiss()
                        if (resultPath == null) showErrorTip("保存失败") else onImageSaved(resultPath)
                    }
                }
            }
            override fun onError(msg: String) { runOnUiThread {
                mLoadingDialog.dismiss()
                showErrorTip(msg)
            } }
        }
    }
}
