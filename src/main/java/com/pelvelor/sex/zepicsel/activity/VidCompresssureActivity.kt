/*
 * Shows an original video and its compressed copy side by side, with each file's suffix and
 * formatted size, and lets the user preview either one or keep the compressed copy. Both paths
 * arrive as intent extras read in init, which then binds the player and click listeners and loads
 * the two video views. Saving copies the compressed file into App.instance.videoPath, posts a
 * FinishEvent, clears deleteOnDestroy and finishes. Any other exit leaves deleteOnDestroy true, so
 * onDestroy deletes the file at savePath. The delete button for the old video also removes the
 * file at oldPath before saving.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.utils.MediaUtils
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import kotlinx.android.synthetic.main.activity_vid_compresssure.*
import org.jetbrains.anko.startActivity
import java.io.File

@SuppressLint("SetTextI18n")
class VidCompresssureActivity : BaseAdActivity() {

    /**
     * Source video path; it stays empty until init reads the "oldpath" extra.
     */
    private var oldPath = ""
    private var savePath = ""
    /**
     * Only saveCompressed clears this, so onDestroy keeps the compressed file only when it has
     * just been copied out.
     */
    private var deleteOnDestroy = true

    companion object Launcher {

        /**
         * The "oldpath" and "savepath" keys must match what init reads back; a null context makes
         * the call do nothing.
         */
        fun start(context: Context?, oldpath: String, savepath: String) {
            context?.startActivity<VidCompresssureActivity>(
                "oldpath" to oldpath,
                "savepath" to savepath
            )
        }
    }


    fun onBackClicked(view: View){
        finish()
    }
    private fun bindListeners() {
        video_view.setOnPreparedListener(this::onFirstVideoPrepared)
        video_view1.setOnPreparedListener(this::onSecondVideoPrepared)
        video_view.setOnCompletionListener(this::onFirstVideoCompleted)
        video_view1.setOnCompletionListener(this::onSecondVideoCompleted)
        fl_vid_compress.setOnClickListener(this::onPreviewOldClick)
        fl_vid_compress1.setOnClickListener(this::onPreviewNewClick)
        del1.setOnClickListener(this::onDeleteOldClick)
        del2.setOnClickListener(this::onDeleteNewClick)

    }

    /**
     * Seeks to 100 ms as soon as the player is prepared, so the view rests on a frame near the
     * start before playback.
     */
    private fun onFirstVideoPrepared(player: MediaPlayer) {
        video_view.seekTo(100)
    }

    private fun onSecondVideoPrepared(player: MediaPlayer) {
        video_view1.seekTo(100)
    }

    /**
     * On completion it rewinds to the same 100 ms position and shows the play overlay again,
     * leaving the view as it was before playback.
     */
    private fun onFirstVideoCompleted(player: MediaPlayer) {
        video_view.seekTo(100)
        iv_play.visibility = View.VISIBLE
    }

    private fun onSecondVideoCompleted(player: MediaPlayer) {
        video_view1.seekTo(100)
        iv_play1.visibility = View.VISIBLE
    }

    /**
     * Opens the picker's preview screen on the original file; onPreviewNewClick does the same for
     * the compressed file.
     */
    private fun onPreviewOldClick(view: View) {
        val p = MediaPickerPreviewParameter().apply {path(oldPath) }
        PreviewVideoActivity.start(activity,p)
    }

    private fun onPreviewNewClick(view: View) {
        val p = MediaPickerPreviewParameter().apply {path(savePath) }
        PreviewVideoActivity.start(activity,p)
    }

    /**
     * Removes the original through MediaUtils first, then keeps the compressed copy the same way
     * the other button does.
     */
    private fun onDeleteOldClick(view: View) {
        MediaUtils.deleteFile(activity, oldPath)
        saveCompressed()
    }

    private fun onDeleteNewClick(view: View) {
        saveCompressed()
    }

    /**
     * Copies the compressed file into App.instance.videoPath under a "compress_" time-stamped
     * name, registers it, then closes.
     */
    private fun saveCompressed() {
        val newDir = App.instance.videoPath + ""
        var name = FileUtils.createTimeName() + ""
        // The suffix is everything from the last dot, e.g. "/v/clip.mp4" gives ".mp4"; a path
        // without a dot throws here.
        val suffix = savePath.substring(savePath.lastIndexOf("."))
        // With createTimeName giving N and the suffix ".mp4", the name becomes "compress_N.mp4",
        // placed directly under newDir.
        name = "compress_$name$suffix"
        val path = "$newDir/$name"
        FileUtils.copyFile(savePath, path)
        MediaUtils.refreshSystemMedia(activity, path)
        // The event goes out on the default EventBus before finish, so subscribers elsewhere can
        // react to the save.
        org.greenrobot.eventbus.EventBus.getDefault().post(FinishEvent())
        // This must be cleared before finish, or onDestroy would delete savePath.
        deleteOnDestroy = false
        finish()
    }

    private fun showVideos() {
        // Stops any playback still running in either view before the new sources are set.
        video_view.stopPlayback()
        video_view1.stopPlayback()
        // The original is played through a content Uri resolved from its path, while the
        // compressed copy is played straight from its file path.
        val uri = MediaUtils.getVideoContentUri(context, oldPath)

        video_view.setVideoURI(uri)
        video_view1.setVideoPath(savePath)
        iv_play.visibility = View.VISIBLE
        iv_play1.visibility = View.VISIBLE
        // Each label gets the text from the last dot onward, e.g. "/v/a.mov" shows ".mov".
        if (oldPath != null) {
            val suffix = oldPath?.substring(oldPath!!.lastIndexOf("."))
            tv_ysqgs.text=suffix
            if (savePath != null) {
                val suffix1 = savePath.substring(savePath.lastIndexOf("."))
                tv_ysqgh.text=suffix1

            }
        }

        // Sizes are read from the files on disk each time showVideos runs.
        tvysq_szie.text=FileUtils.getFormattedFileSize( File(oldPath))
             tvysh_szie.text=FileUtils.getFormattedFileSize( File(savePath))
    }

    override fun init() {
        topBar.setTitle("视频压缩预览")
        topBar.addLeftBackImageButton().setOnClickListener {  onBackClicked(it) }

        // Kotlin's String?.plus turns a missing extra into the text "null" rather than null, so
        // both fields stay non-null Strings.
        savePath = intent.getStringExtra("savepath") + ""
        oldPath = intent.getStringExtra("oldpath") + ""

        // Listeners are bound before showVideos sets the sources, so the prepared callbacks are
        // already in place when the players become ready.
        bindListeners()

        showVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The compressed copy is dropped unless it was saved
        if (deleteOnDestroy) {
            MediaUtils.deleteFile(activity, savePath)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vid_compresssure
    }

}
