/*
 * Shows a stored image and sends it through mosaic, graffiti, text and watermark editors, all of
 * which share the bitmap held in BitmapHolder. The first editor opened fills the holder from the
 * file. Every editor returns through one result launcher, and a successful result with a filled
 * holder redraws the preview, so later editors start from the edited bitmap. Save hands off to
 * beginAdSessionIfNeeded, and onAdClosed then writes the held bitmap over the file, updates the
 * database row, posts an event, clears the holder and finishes.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Checkable

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean
import com.pelvelor.sex.zepicsel.util.Analytics
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

import kotlinx.android.synthetic.main.activity_beautify.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class BeautifyActivity : AdActivity() {
    companion object Launcher {

        fun start(context: Context, fileModel: FileModel) {
            BitmapHolder.bitmap = null // a new photo: edits left by a screen closed unsaved must not carry over
            context.startActivity<BeautifyActivity>("fileModel" to fileModel)
        }
    }
    /**
     * Loaded from LitePal in init; onAdClosed rewrites its path and saves it, so it must be the
     * persisted record rather than the deserialized extra.
     */
    lateinit var fileModel:FileModel
    /**
     * One launcher is shared by all four editors, and it is registered in init because the
     * activity result API requires registration before the activity starts.
     */
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>
    override fun getLayoutId(): Int {
       return R.layout.activity_beautify
    }
    override fun init() {
        val model = intent.getSerializableExtra("fileModel") as FileModel
        // Only the id of the passed model is used; this fresh database copy is the one that save()
        // later updates.
        fileModel = LitePal.find(FileModel::class.java, model.id)
        Glide.with(mContext).load(fileModel.path).into(image)

        // Clicks within 200 ms of the previous one are ignored, except on checkable views
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: after an accepted click at 1000 ms, a click at 1150 ms is dropped (150 ≤
            // 200) but one at 1250 ms passes; only accepted clicks move lastClickTime.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        topBar.addRightTextButton("保存", R.id.save).setOnClickListener {
            // The write itself happens in onAdClosed, not here.
            beginAdSessionIfNeeded("BeautifyActivity")
        }



        topBar.setTitle("美化")
        mTurnFun = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK && BitmapHolder.bitmap != null) {
                Glide.with(mContext)
                    .load(BitmapHolder.bitmap)
                    .into(image)
            }
        }
        to_msk.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_msk.lastClickTime > 200L || to_msk is Checkable) {
                to_msk.lastClickTime = currentTimeMillis
                // With an empty holder the file is decoded asynchronously, and the editor is
                // launched only from Glide's callback after the holder is filled; otherwise the
                // editor reuses the bitmap left by an earlier edit.
                if (BitmapHolder.bitmap == null) {
                    Glide.with(mContext)
                        .asBitmap()
                        .load(fileModel.path)
                        .into(object : SimpleTarget<Bitmap>() {
                            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                BitmapHolder.bitmap = resource

                                mTurnFun.launch(Intent(this@BeautifyActivity, PsMosaicActivity::class.java))
                            }
                        })
                } else {
                    mTurnFun.launch(Intent(this@BeautifyActivity, PsMosaicActivity::class.java))
                }
            }

        }
        // This button follows the same debounce and lazy-load path as the mosaic button, but
        // launches the graffiti editor.
        to_tuya.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_tuya.lastClickTime > 200L || to_tuya is Checkable) {
                to_tuya.lastClickTime = currentTimeMillis
                if (BitmapHolder.bitmap == null) {
                    Glide.with(mContext)
                        .asBitmap()
                        .load(fileModel.path)
                        .into(object : SimpleTarget<Bitmap>() {
                            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                BitmapHolder.bitmap = resource

                                mTurnFun.launch(Intent(this@BeautifyActivity, PsGraffitiActivity::class.java))
                            }
                        })
                } else {
                    mTurnFun.launch(Intent(this@BeautifyActivity, PsGraffitiActivity::class.java))
                }
            }
        }
        // Same path, launching the text editor.
        to_text.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_text.lastClickTime > 200L || to_text is Checkable) {
                to_text.lastClickTime = currentTimeMillis
                if (BitmapHolder.bitmap == null) {
                    Glide.with(mContext)
                        .asBitmap()
                        .load(fileModel.path)
                        .into(object : SimpleTarget<Bitmap>() {
                            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                BitmapHolder.bitmap = resource

                                mTurnFun.launch(Intent(this@BeautifyActivity, PsTxtActivity::class.java))
                            }
                        })
                } else {
                    mTurnFun.launch(Intent(this@BeautifyActivity, PsTxtActivity::class.java))
                }
            }
        }
        // Same path, launching the watermark editor.
        to_shuiyin.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_shuiyin.lastClickTime > 200L || to_shuiyin is Checkable) {
                to_shuiyin.lastClickTime = currentTimeMillis
                if (BitmapHolder.bitmap == null) {
                    Glide.with(mContext)
                        .asBitmap()
                        .load(fileModel.path)
                        .into(object : SimpleTarget<Bitmap>() {
                            public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                BitmapHolder.bitmap = resource
                                mTurnFun.launch(Intent(this@BeautifyActivity, WatermarkActivity::class.java))
                            }
                        })
                } else {
                    mTurnFun.launch(Intent(this@BeautifyActivity, WatermarkActivity::class.java))
                }
            }
        }

    }
    /**
     * With no held bitmap nothing was loaded or edited, so the screen just closes without touching
     * the file or the database.
     */
    override fun onAdClosed() {
        if (BitmapHolder.bitmap!=null) {
            Analytics.record("BeautifyActivity")
            // The new file goes into the folder of the FolderModel found through pid, and the old
            // file is removed only once the new one is written.
            val folderModel = LitePal.find(FolderModel::class.java, fileModel.pid)
            // Writes the held bitmap as JPEG at quality 100 under a generated name ending in ".p";
            // the returned value becomes the model's new path.
            val data = ImageUtils.saveBitmap(
                mContext,
                BitmapHolder.bitmap,
                Bitmap.CompressFormat.JPEG,
                folderModel.path,
                FileUtils.createTimeName() + ".p",
                100
            )
            if (data == null) {
                showFailTip(topBar, "保存失败")
                return
            }
            FileUtils.deleteFile(fileModel.path)
            fileModel.path = data
            fileModel.save()
            EventBus.getDefault().post(EventBusBean(10002))
            // Clearing the shared bitmap keeps the next BeautifyActivity from starting with this
            // image's edits.
            BitmapHolder.bitmap = null
            finish()
        }else{
            finish()
        }
    }
}
