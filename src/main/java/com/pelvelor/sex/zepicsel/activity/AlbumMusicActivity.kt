/*
 * Builds a slideshow video editor: photo paths from the launching intent, or added later through
 * the media picker, become PhotoData sources that PhotoMovieFactory turns into a PhotoMovie, and a
 * PhotoMoviePlayer renders that movie into a GLTextureView with optional background music. Four
 * slide-in panels change the filter, transition type, aspect ratio and music. Each change pauses
 * or re-prepares the player, and the prepared callback starts playback again. The activity is also
 * the player's movie listener, so it keeps the play overlay, start button, seek bar and music rows
 * in step with playback. The done action leads to adCloseCallBack, which posts exportVideo to
 * record a fresh copy of the movie into an MP4 file.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.hw.photomovie.PhotoMovie
import com.hw.photomovie.PhotoMovieFactory
import com.hw.photomovie.PhotoMoviePlayer
import com.hw.photomovie.model.PhotoData
import com.hw.photomovie.model.PhotoSource
import com.hw.photomovie.model.SimplePhotoData
import com.hw.photomovie.record.GLMovieRecorder
import com.hw.photomovie.render.GLSurfaceMovieRenderer
import com.hw.photomovie.render.GLTextureMovieRender
import com.hw.photomovie.render.GLTextureView
import com.hw.photomovie.timer.IMovieTimer
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.ColorAdapter
import com.pelvelor.sex.zepicsel.adapter.IconToggleAdapter
import com.pelvelor.sex.zepicsel.adapter.MusicFilterAdapter
import com.pelvelor.sex.zepicsel.adapter.MusicTurnAdapter
import com.pelvelor.sex.zepicsel.entity.AlbumMusicFilterModel
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.TimeFormat
import org.jetbrains.anko.startActivity
import java.io.File
import kotlin.concurrent.thread

/**
 * Implements IMovieTimer.MovieListener because initPlayer registers this activity with
 * setMovieListener(this), so start, progress, pause, resume and end events come back here.
 */
class AlbumMusicActivity : BaseAdActivity(), IMovieTimer.MovieListener {
    /**
     * Reassigned by rebuildPhotoMovie and regeneratePhotoMovie; onPrepared reads its duration, so
     * it must be assigned before any prepare call completes.
     */
    private lateinit var photoMovie : PhotoMovie<Any>
    private lateinit var movieRenderer: GLSurfaceMovieRenderer
    private lateinit var photoMoviePlayer: PhotoMoviePlayer

    /**
     * Kept as a field rather than a local because the movie listener callbacks flip its playing
     * flag and refresh its rows.
     */
    private val musicAdapter = IconToggleAdapter()

    private lateinit var pickMediaLauncher: ActivityResultLauncher<MediaPickerParameter>
    /**
     * An empty string means no music. It is set from the audio picker (request code 0) or from the
     * local copy of a bundled asset made by downloadMusic.
     */
    private var musicPath = ""
    /**
     * Stays -1 until a music row is tapped. Row 0 is the picker entry, and row n from 1 upward
     * maps to asset index n - 1 in downloadMusic.
     */
    private var musicPosition = -1

    /**
     * Accumulates photos from the intent and from every picker result; picker additions are
     * appended after the existing photos, and only onDestroy empties the list.
     */
    private val photoSources = ArrayList<PhotoData>()
    override fun getLayoutId(): Int {
        return R.layout.activity_music_album
    }

    /**
     * Setup order matters: photoMoviePlayer and movieRenderer are lateinit, so initPlayer must run
     * before the adapters, click handlers or loadPathsFromIntent can touch them.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("音乐相册")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            doOnBackPressed()
        }

        // With ads enabled a video ad is shown; otherwise adCloseCallBack is called directly,
        // which queues the export.
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("完成", R.drawable.ic_back_go).setOnClickListener {
            if (AdConfig.adEnabled) showVideoAd()
            else adCloseCallBack()
        }


        // Request code 0 comes from the music panel's first row and code 1 from the add button. On
        // cancel the player is re-prepared if it is stopped, because the music row click paused it
        // before opening the picker, and onPrepared restarts playback.
        pickMediaLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                when (result.requestCode) {
                    0 -> {
                        // The picked audio replaces any earlier music; prepare leads to
                        // onPrepared, which starts playback again.
                        musicPath = result.firstPath
                        photoMoviePlayer.setMusic(musicPath)
                        photoMoviePlayer.prepare()
                    }

                    1 -> {
                        // Pauses before the movie is rebuilt from the enlarged photoSources list.
                        photoMoviePlayer.pause()
                        result.data.forEach {
                            photoSources.add(SimplePhotoData(this, it.path, 2))
                        }
                        rebuildPhotoMovie()
                    }
                }
            } else {
                if (!photoMoviePlayer.isPlaying) {
                    photoMoviePlayer.prepare()
                }
            }
        }

        // Position 0 sizes the texture as a square of screen width before the player is created.
        applyAspectRatio(0)

        // Any exception during setup is shown as its stack trace in a dialog that cannot be
        // cancelled, instead of crashing. Whatever steps ran before the failure stay in effect.
        try {
            initPlayer()
            initAdapters()
            bindClickListeners()
            loadPathsFromIntent()
        }catch (e : Exception){
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(e.stackTraceToString())
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }


    }


    private fun initAdapters() {
        MusicFilterAdapter().also { filterAdapter ->
            filterAdapter.setOnItemClickListener { _, _, position ->
                if (filterAdapter.updateCheck(position)) {
                    // The filter is chosen by the item's icon via
                    // AlbumMusicFilterModel.initFilter; prepare makes onPrepared restart playback
                    // with it.
                    val filter = AlbumMusicFilterModel.initFilter(filterAdapter.getItem(position).icon)
                    movieRenderer.setMovieFilter(filter)
                    photoMoviePlayer.prepare()
                }
            }
            (findViewById<RecyclerView>(R.id.recycler_filter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            findViewById<RecyclerView>(R.id.recycler_filter).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recycler_filter).adapter = filterAdapter
        }

        MusicTurnAdapter().also { turnAdapter ->
            turnAdapter.setOnItemClickListener { _, _, position ->
                if (turnAdapter.updateCheck(position)) {
                    // Stored in the field so later rebuilds and the export use the same transition
                    // type.
                    movieType = turnAdapter.getItem(position).type
                    regeneratePhotoMovie()
                }
            }
            (findViewById<RecyclerView>(R.id.recycler_turn).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            findViewById<RecyclerView>(R.id.recycler_turn).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recycler_turn).adapter = turnAdapter
        }

        // The clicked position goes straight to applyAspectRatio, so the item order must match its
        // cases 0 to 4. The result of updateCheck is ignored, so tapping the current item applies
        // the size again.
        ColorAdapter().also { ratioAdapter ->
            ratioAdapter.setOnItemClickListener { _, _, position ->
                ratioAdapter.updateCheck(position)
                applyAspectRatio(position)
            }
            findViewById<RecyclerView>(R.id.recycler_ratio).layoutManager =
                GridLayoutManager(this, 5)
            findViewById<RecyclerView>(R.id.recycler_ratio).adapter = ratioAdapter
        }

        (findViewById<RecyclerView>(R.id.recycler_music).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_music).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_music).adapter = musicAdapter
        // Every music row tap pauses playback first. The picker's cancel branch or the following
        // prepare brings it back.
        musicAdapter.setOnItemClickListener { _, _, position ->

            photoMoviePlayer.pause()

            // Must be set before downloadMusic runs, because that method picks the asset by
            // musicPosition - 1.
            musicPosition = position
            musicAdapter.updateCheck(position)
            // Row 0 opens a single-column audio picker with request code 0, handled in the
            // launcher callback.
            if (position == 0) {
                pickMediaLauncher.launch(
                    App.instance.mediaPickerParameter.audio().isLight(true)
                        .spanCount(1)
                        .requestCode(0)
                )
            } else {
                // The download is skipped when the adapter still reports row 0 as checked after
                // updateCheck.
                if (musicAdapter.getCheckPosition() == 0) return@setOnItemClickListener
                //下载音乐到本地
                downloadMusic { filePath ->
                    findViewById<GLTextureView>(R.id.gl_texture).post {
                        // A null path (failed download) keeps the previous musicPath, but the
                        // player is still given that music and re-prepared.
                        filePath?.let {
                            musicPath = filePath
                        }
                        photoMoviePlayer.setMusic(musicPath)
                        photoMoviePlayer.prepare()
                    }
                }
            }
        }
        // Registers the play-state view as a child click target so setOnItemChildClickListener
        // below receives its taps separately from the row click handled by setOnItemClickListener.
        musicAdapter.addChildClickViewIds(R.id.srg_play_state)
        // Toggles playback from a row's play-state control and mirrors the state in the overlay
        // button and start icon. Only the tapped row is refreshed.
        musicAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (photoMoviePlayer.isPlaying) {
                photoMoviePlayer.pause()
                findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.VISIBLE
                findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.bf_sd)
                musicAdapter.setPlaying(false)
                musicAdapter.notifyItemChanged(position)
            } else {
                photoMoviePlayer.start()
                findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.GONE
                findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.zt_sd)
                musicAdapter.setPlaying(true)
                musicAdapter.notifyItemChanged(position)
            }
        }
    }
    private fun downloadMusic(event: (filePath: String?) -> Unit) {
        val audios = ArrayList<String>()
        assets.list("music")?.forEach {
            audios.add("file:///android_asset/music/$it")
        }

        Log.i("8989", "download: ${audios.size}")
        Log.i("8989", "download: ${musicAdapter.getCheckPosition()}")

        val audioModel = audios[musicPosition - 1]

        // substring from the last slash keeps the slash, so the example URL becomes audioPath +
        // "/b.mp3".
        val savePath =
            App.instance.audioPath + audioModel.substring(
                audioModel.lastIndexOf("/")
            )

        // An existing copy is reused at once, with no loading dialog and no Glide request.
        if (File(savePath).exists()) {
            event(savePath)
        } else {
            showLoadingNotCancelable("")
            Glide.with(context)
                .downloadOnly()
                .load(audioModel)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        //复制文件到指定目录
                        thread {
                            FileUtils.copyFile(resource.absolutePath, savePath)
                            runOnUiThread {
                                hideLoading()
                                event(savePath)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // On failure the dialog is closed and the callback gets null, which the caller
                    // treats as keeping the old music.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        hideLoading()
                        event(null)
                    }
                })
        }

    }

    /**
     * Reads the "Paths" extra written by start. If it is missing, no photos are added, but the
     * movie is still built and prepared from the empty list.
     */
    private fun loadPathsFromIntent() {
        intent.getStringArrayListExtra("Paths")?.forEach(action = {
            photoSources.add(SimplePhotoData(this, it, 2))
        })
        rebuildPhotoMovie()
    }

    /**
     * 绑定点击事件

     */
    private fun bindClickListeners() {
        // Closes only the first visible panel, checked in the order filter, turn, ratio, music.
        findViewById<View>(R.id.v_make_album).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.recycler_filter).visibility == View.VISIBLE) {
               hidePanel( findViewById<RecyclerView>(R.id.recycler_filter))
            } else if (findViewById<RecyclerView>(R.id.recycler_turn).visibility == View.VISIBLE) {
                hidePanel(findViewById<RecyclerView>(R.id.recycler_turn))
            } else if (findViewById<RecyclerView>(R.id.recycler_ratio).visibility == View.VISIBLE) {

                hidePanel(findViewById<RecyclerView>(R.id.recycler_ratio))

            } else if (findViewById<RecyclerView>(R.id.recycler_music).visibility == View.VISIBLE) {

                hidePanel(findViewById<RecyclerView>(R.id.recycler_music))
            }
        }
        // showPanel hides the bottom toolbar and slides the panel up. The toolbar comes back only
        // through hidePanel.
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter).setOnClickListener {
            showPanel(findViewById<RecyclerView>(R.id.recycler_filter))

        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_turn).setOnClickListener {
            showPanel(findViewById<RecyclerView>(R.id.recycler_turn))
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_ratio).setOnClickListener {

            showPanel(findViewById<RecyclerView>(R.id.recycler_ratio))

        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_music).setOnClickListener {
            showPanel(findViewById<RecyclerView>(R.id.recycler_music))
        }
        // Opens the picker for up to 20 items with request code 1; the results are appended to
        // photoSources.
        findViewById<QMUIAlphaImageButton>(R.id.qib_add).setOnClickListener {
            pickMediaLauncher.launch(
                App.instance.mediaPickerParameter.max(20).requestCode(
                    1
                )
            )
        }

        //暂停状态下点击继续播放
        findViewById<QMUIAlphaImageButton>(R.id.qibbf).setOnClickListener {
            // Does nothing until the player reports it is prepared.
            if (photoMoviePlayer.isPrepared) {
                photoMoviePlayer.start()
                findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.GONE
                findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.zt_sd)
            }
        }

        //播放/暂停切换
        findViewById<QMUIAlphaImageButton>(R.id.qibstart).setOnClickListener {
            if (photoMoviePlayer.isPlaying) {
                photoMoviePlayer.pause()
                findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.VISIBLE
                findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.bf_sd)
            } else {
                photoMoviePlayer.start()
                findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.GONE
                findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.zt_sd)
            }
        }

    }

    /**
     * The toolbar is hidden at once, while the panel slides in from the bottom over 200 ms.
     */
    private fun showPanel(panel: View){
        findViewById<LinearLayout>(R.id.ll_make_album).visibility = View.GONE
        QMUIViewHelper.slideIn(
            panel,
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
    }

    /**
     * The toolbar is shown again only in onAnimationEnd, so it appears after the 200 ms slide-out
     * finishes.
     */
    private fun hidePanel(panel: View){
        QMUIViewHelper.slideOut(
            panel,
            200,
            object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<LinearLayout>(R.id.ll_make_album).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            },
            true, QMUIDirection.TOP_TO_BOTTOM
        )
    }

    /**
     * The renderer draws into the GLTextureView, and the player is built on the application
     * context from App.instance.
     */
    private fun initPlayer() {
        //初始化MovieRenderer，持有GLTextureView
        movieRenderer =
            GLTextureMovieRender(findViewById<GLTextureView>(R.id.gl_texture))
        //初始化播放器
        photoMoviePlayer = PhotoMoviePlayer(App.instance)
        //将MovieRenderer传入
        photoMoviePlayer.setMovieRenderer(movieRenderer)
        //设置播放状态回调
        photoMoviePlayer.setMovieListener(this)
        // The prepared callback sets the duration label and seek bar maximum from the movie, then
        // starts playback on the UI thread.
        photoMoviePlayer.setLoop(false)
        // Only the percent is logged while preparing, and onError does nothing.
        photoMoviePlayer.setOnPreparedListener(object : PhotoMoviePlayer.OnPreparedListener {
            override fun onPreparing(player: PhotoMoviePlayer, percent: Float) {
                Log.i("8989", "onPreparing: ${percent}")
            }

            override fun onPrepared(player: PhotoMoviePlayer, width: Int, height: Int) {
                // Wrapped in runOnUiThread because it updates views and starts playback.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvmax).text = TimeFormat.formatDuration(photoMovie.duration)
                    // The seek bar maximum matches the movie duration, so onMovieUpdate can set
                    // the progress directly with its ms value.
                    findViewById<SeekBar>(R.id.seklight).max = photoMovie.duration
                    photoMoviePlayer.start()
                }
            }

            override fun onError(player: PhotoMoviePlayer) {
            }
        })

    }


    /**
     * Reuses the current movie's photoSource and changes only the transition type, unlike
     * rebuildPhotoMovie, which builds from photoSources. Music is passed again only if the file
     * still exists.
     */
    private fun regeneratePhotoMovie() {
        photoMoviePlayer.pause()
        photoMovie = PhotoMovieFactory.generatePhotoMovie(photoMovie.photoSource, movieType)
        photoMoviePlayer.setDataSource(photoMovie)
        if (musicPath.isNotEmpty() && File(musicPath).exists()) {
            photoMoviePlayer.setMusic(musicPath)
        }
        photoMoviePlayer.prepare()
    }

    /**
     * notifyDataSetChanged refreshes the play icon in every music row, not just the selected one.
     */
    override fun onMovieStarted() {
        findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.GONE
        findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.zt_sd)
        musicAdapter.setPlaying(true)
        musicAdapter.notifyDataSetChanged()
        Log.i("8989", "onMovieUpdate: onMovieStarted")
    }

    /**
     * Every progress tick also hides the overlay and shows the pause icon, so the controls match
     * playback even if a button handler left them stale.
     */
    override fun onMovieUpdate(ms: Int) {
        findViewById<SeekBar>(R.id.seklight).progress = ms
        findViewById<TextView>(R.id.tvpro).text = TimeFormat.formatDuration(ms)
        findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.GONE
        findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.zt_sd)
    }

    override fun onMovieResumed() {
        musicAdapter.setPlaying(true)
        musicAdapter.notifyDataSetChanged()
    }

    /**
     * Because setLoop(false) is set, the movie stops here; the overlay play button is shown so the
     * user can replay.
     */
    override fun onMovieEnd() {
        findViewById<QMUIAlphaImageButton>(R.id.qibbf).visibility = View.VISIBLE
        findViewById<QMUIAlphaImageButton>(R.id.qibstart).setImageResource(R.mipmap.bf_sd)
        musicAdapter.setPlaying(false)
        musicAdapter.notifyDataSetChanged()
        Log.i("8989", "onMovieUpdate: onMovieEnd")

    }

    override fun onMoviedPaused() {
        Log.i("8989", "onMovieUpdate: onMoviedPaused")
    }

    /**
     * HORIZONTAL_TRANS is the type for the first build in loadPathsFromIntent until a turn item is
     * chosen.
     */
    private var movieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS
    /**
     * Only an open filter or turn panel takes the back press. With the ratio or music panel open,
     * back goes to super.doOnBackPressed.
     */
    override fun doOnBackPressed(){
        if (findViewById<RecyclerView>(R.id.recycler_filter).visibility== View.VISIBLE) {
            hidePanel( findViewById<RecyclerView>(R.id.recycler_filter))
        }else if (findViewById<RecyclerView>(R.id.recycler_turn).visibility == View.VISIBLE) {
            hidePanel(findViewById<RecyclerView>(R.id.recycler_turn))
        }else super.doOnBackPressed()
    }
    /**
     * Builds a new PhotoSource from the whole photoSources list, so photos added by the picker are
     * included. Music is set again only if its file exists.
     */
    private fun rebuildPhotoMovie() {
        photoMovie = PhotoMovieFactory.generatePhotoMovie(
            PhotoSource(photoSources),
            movieType
        )
        photoMoviePlayer.setDataSource(photoMovie)
        if (musicPath.isNotEmpty() && File(musicPath).exists()) {
            photoMoviePlayer.setMusic(musicPath)
        }
        photoMoviePlayer.prepare()
    }

    /**
     * 导出视频
     */
    private fun exportVideo() {
        // Pauses the preview so the recorder and the on-screen playback do not run at the same
        // time.
        photoMoviePlayer.pause()

        showLoading("正在保存")

        //视频录制器
        val movieRecorder = GLMovieRecorder(this)
        //保存路径
        val file = FileUtils.createFile("${App.instance.videoPath}/${FileUtils.createTimeName()}.mp4")
        //设置视频编码分辨率和码率
        val bitRate =
            if (findViewById<GLTextureView>(R.id.gl_texture).width * findViewById<GLTextureView>(R.id.gl_texture).height > (1500 * 1000)) (1000 * 8000) else (1000 * 4000)
        val textureHeight = findViewById<GLTextureView>(R.id.gl_texture).height
        var videoWidth = findViewById<GLTextureView>(R.id.gl_texture).width
        var videoHeight = 1920
        //高度超过1920时按比例缩小宽度
        if (textureHeight > 1920) {
            videoWidth = (videoWidth * 1.0 / textureHeight * 1920).toInt()
        } else {
            videoHeight = textureHeight
        }
        movieRecorder.configOutput(
            videoWidth, videoHeight,
            bitRate,
            30, 1, file.absolutePath
        )

        //创建相同的渲染器
        val newPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoMovie.photoSource, movieType)
        // The recorder gets its own renderer and its own PhotoMovie built from the same source and
        // type, so the preview's photoMovie instance is not handed to it.
        val exportRenderer = GLSurfaceMovieRenderer(movieRenderer)
        exportRenderer.setPhotoMovie(newPhotoMovie)
        //设置音频
        if (musicPath.isNotEmpty())
            movieRecorder.setMusic(musicPath)
        //设置导出的渲染器
        movieRecorder.setDataSource(exportRenderer)
        //设置导出回调
        movieRecorder.startRecord(object : GLMovieRecorder.OnRecordListener {
            // Progress is only logged as a percentage. For example, current 50 of max 200 logs 25.
            override fun onRecordProgress(current: Int, max: Int) {
                //进度回调
                Log.d("111111", "onRecordProgress: ${(1f * current / max * 100).toInt()}")
            }

            // hideLoading runs first, so the saving dialog closes whatever the outcome.
            override fun onRecordFinish(success: Boolean) {
                hideLoading()
                // A non-null audioRecordException is treated as failure even when success is true.
                if (movieRecorder.audioRecordException != null) {
                    showFailTip(findViewById<QMUITopBarLayout>(R.id.topBar), "保存失败")
                    return
                }
                if (success) {
                    val toast = Toast.makeText(this@AlbumMusicActivity, "保存成功！", Toast.LENGTH_SHORT)
                    toast.show()
                    MediaUtils.refreshSystemMedia(context, file.absolutePath)
                    // On success the file is passed to MediaUtils.refreshSystemMedia and the screen closes.
                    finish()
                } else {
                    showFailTip(findViewById<QMUITopBarLayout>(R.id.topBar), "保存失败")
                }
            }
        })


    }

    /**
     * Positions 0 to 4 give the ratios 1:1, 9:16, 16:9, 3:4 and 4:3, each fitted inside the
     * screen. The size is based on screen width, unless the resulting height would exceed the
     * screen height, in which case height is clamped and width derived from it. Other positions
     * leave the layout params unchanged.
     */
    private fun applyAspectRatio(position: Int) {
        val layoutParams = findViewById<GLTextureView>(R.id.gl_texture).layoutParams
        when (position) {
            0 -> {
                layoutParams.width = QMUIDisplayHelper.getScreenWidth(activity)
                layoutParams.height = layoutParams.width
            }

            1 -> {
                run {
                    // On a 1080 x 1920 screen, 1080 / 9 * 16 = 1920 is not greater than 1920, so
                    // the result is 1080 x 1920. On 1080 x 1800 it clamps to 1012 x 1800.
                    if (QMUIDisplayHelper.getScreenWidth(activity) / 9.0 * 16 > QMUIDisplayHelper.getScreenHeight(activity)) {
                        layoutParams.height = QMUIDisplayHelper.getScreenHeight(activity)
                        layoutParams.width = (QMUIDisplayHelper.getScreenHeight(activity) / 16.0 * 9).toInt()
                    } else {
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(activity)
                        layoutParams.height = (QMUIDisplayHelper.getScreenWidth(activity) / 9.0 * 16).toInt()
                    }
                }
            }

            2 -> {
                run {
                    if (QMUIDisplayHelper.getScreenWidth(activity) / 16.0 * 9 > QMUIDisplayHelper.getScreenHeight(activity)) {
                        layoutParams.height = QMUIDisplayHelper.getScreenHeight(activity)
                        layoutParams.width = (QMUIDisplayHelper.getScreenHeight(activity) / 9.0 * 16).toInt()
                    } else {
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(activity)
                        layoutParams.height = (QMUIDisplayHelper.getScreenWidth(activity) / 16.0 * 9).toInt()
                    }
                }
            }

            3 -> {
                run {
                    // On a 1080 x 1920 screen, 1080 / 3 * 4 = 1440 fits, so the texture becomes
                    // 1080 x 1440.
                    if (QMUIDisplayHelper.getScreenWidth(activity) / 3.0 * 4 > QMUIDisplayHelper.getScreenHeight(activity)) {
                        layoutParams.height = QMUIDisplayHelper.getScreenHeight(activity)
                        layoutParams.width = (QMUIDisplayHelper.getScreenHeight(activity) / 4.0 * 3).toInt()
                    } else {
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(activity)
                        layoutParams.height = (QMUIDisplayHelper.getScreenWidth(activity) / 3.0 * 4).toInt()
                    }
                }
            }

            4 -> {
                run {
                    if (QMUIDisplayHelper.getScreenWidth(activity) / 4.0 * 3 > QMUIDisplayHelper.getScreenHeight(activity)) {
                        layoutParams.height = QMUIDisplayHelper.getScreenHeight(activity)
                        layoutParams.width = (QMUIDisplayHelper.getScreenHeight(activity) / 3.0 * 4).toInt()
                    } else {
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(activity)
                        layoutParams.height = (QMUIDisplayHelper.getScreenWidth(activity) / 4.0 * 3).toInt()
                    }
                }
            }
        }
        // The params are assigned back so the view lays out again with the new size.
        findViewById<GLTextureView>(R.id.gl_texture).layoutParams = layoutParams
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting queues exportVideo on the UI thread after the current message, here the ad-close
        // handling, finishes.
        findViewById<View>(R.id.topBar).post {
            //导出视频
            exportVideo()
        }
    }

    /**
     * Pauses both the GL surface and playback. onResume resumes only the surface, so playback
     * waits for a user tap or a later prepare.
     */
    override fun onPause() {
        super.onPause()
        findViewById<GLTextureView>(R.id.gl_texture).onPause()
        photoMoviePlayer.pause()

    }

    override fun onResume() {
        super.onResume()
        findViewById<GLTextureView>(R.id.gl_texture).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the accumulated photos so a later rebuild would start empty.
        photoSources.clear()

    }

    companion object {
        /**
         * Passes the photo paths under the "Paths" key that loadPathsFromIntent reads.
         */
        fun start(context: Context, paths: ArrayList<String>) {
            context.startActivity<AlbumMusicActivity>("Paths" to paths)

        }
    }
}
