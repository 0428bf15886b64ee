/*
 * Shows the finished BitmapHolder.bitmap and lets the user save or share it. Both buttons
 * first request write permission, then go through onAdClosed, which writes the bitmap on a
 * background thread with ImageUtils.saveBitmapToDefault and acts on pendingButton back on the UI
 * thread. Once picturePath is set, presses skip the permission step: save closes with RESULT_OK,
 * and share reuses the file already written.
 */
package com.pelvelor.sex.zepicsel.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.view.View
import android.widget.Toast
import com.doris.media.picker.utils.permission.PermissionUtils
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.entity.RecordModel
import com.pelvelor.sex.zepicsel.util.BitmapHolder
import com.pelvelor.sex.zepicsel.util.ImageUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import kotlinx.android.synthetic.main.activity_ps_save.*
import kotlin.concurrent.thread

class PsSaveActivity : AdActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_ps_save

    /**
     * Path of the written file. It stays null until the first write finishes, and it decides
     * whether a press needs a new write.
     */
    private var picturePath: String? = null

    // Button that started the pending save or share
    private var pendingButton: View? = null

    override fun init() {
        topBar.setTitle("保存")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.login_vip_feedback_add, 2131232024)
            .setOnClickListener {
                // This action always reports RESULT_OK, whether or not anything was written.
                setResult(Activity.RESULT_OK)
                finish()
            }

        // Returning here also leaves both buttons without listeners.
        if (BitmapHolder.bitmap == null) {
            finish()
            return
        }
        image.setImageBitmap(BitmapHolder.bitmap)
        qtv_save.setOnClickListener {
            if (picturePath.isNullOrEmpty()) {
                PermissionUtils.requestPermission(mActivity, "保存图片",
                    object : PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            pendingButton = qtv_save
                            onAdClosed()
                        }
                    },
                    WRITE_EXTERNAL_STORAGE
                )
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        qtv_share.setOnClickListener {
            if (picturePath.isNullOrEmpty()) {
                PermissionUtils.requestPermission(mActivity, "分享图片", object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        // Set before onAdClosed so that saveOrShare shares the file rather than
                        // recording a save.
                        pendingButton = qtv_share
                        onAdClosed()
                    }
                }, WRITE_EXTERNAL_STORAGE)
            } else {
                ShareUtils.shareImage(this, picturePath)
            }
        }
    }

    private fun saveOrShare() {
        showLoadingDialog("")
        // The file write runs off the UI thread. picturePath is assigned there and read again
        // inside runOnUiThread once the write returns.
        thread {
            picturePath = ImageUtils.saveBitmapToDefault(this, BitmapHolder.bitmap)
            runOnUiThread {
                hideLoadingDialog()
                // A failed write (null path) is reported and neither recorded nor shared.
                // pendingButton is compared with the views by reference. qtv_save stores a
                // RecordModel with the path, shows a toast and closes with RESULT_OK; any other
                // value, including null, shares the file.
                if (picturePath == null) {
                    Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show()
                } else if (pendingButton == qtv_save) {
                    val recordModel = RecordModel()
                    recordModel.img = picturePath
                    recordModel.save()
                    Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ShareUtils.shareImage(this, picturePath)
                }
                // Cleared after every write so an old button choice cannot steer a later one.
                pendingButton = null
            }
        }

    }

    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post { saveOrShare() }
    }
}
