/*
 * Builds a photo slideshow video. Pictures passed in by intent or picked later are collected in
 * photos, and addPhotos wraps them in a PhotoSource and a generated PhotoMovie. That movie feeds a
 * looping PhotoMoviePlayer, which draws onto gl_texture and starts itself once preparation
 * finishes. Three horizontal lists change the result: filters go to the preview renderer,
 * transitions set mMovieType and rebuild the movie, and music sets mMusicPath. Saving asks for a
 * storage permission and shows a video ad; adCloseCallBack then records the movie to an MP4 the
 * size of the preview. init must create the picker and player before initFirstData, because
 * addPhotos feeds the player.
 */
package com.torteren.album.xiangce.activity

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hw.photomovie.PhotoMovie
import com.hw.photomovie.PhotoMovieFactory
import com.hw.photomovie.PhotoMoviePlayer
import com.hw.photomovie.model.PhotoData
import com.hw.photomovie.model.PhotoSource
import com.hw.photomovie.model.SimplePhotoData
import com.hw.photomovie.record.GLMovieRecorder
import com.hw.photomovie.render.GLSurfaceMovieRenderer
import com.hw.photomovie.render.GLTextureMovieRender
import com.hw.photomovie.timer.IMovieTimer
import com.pelvelor.sex.zepicsel.App
import com.torteren.album.xiangce.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.MusicFilterAdapter
import com.torteren.album.xiangce.adapter.MusicAdapter
import com.torteren.album.xiangce.adapter.PicAdapter
import com.pelvelor.sex.zepicsel.adapter.MusicTurnAdapter
import com.pelvelor.sex.zepicsel.entity.AlbumMusicFilterModel
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.utils.permission.PermissionUtils
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_make_album.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 制作电子相册
 * */
class MakeAlbumActivity : BaseAdActivity(), IMovieTimer.MovieListener {

    /**
     * Preview renderer drawing to gl_texture. Filter choices are applied to it directly, and
     * adCloseCallBack builds the recording renderer from it.
     */
    internal var mMovieRenderer: GLSurfaceMovieRenderer? = null

    /**
     * Current movie built from photos and mMovieType. restartAlbum and adCloseCallBack reuse its
     * photoSource with !!, so addPhotos must have run first.
     */
    internal var mPhotoMovie: PhotoMovie<Any>? = null
    internal var mPhotoMoviePlayer: PhotoMoviePlayer? = null
    private var pickerMedia: ActivityResultLauncher<MediaPickerParameter>? = null
    /**
     * Shared by the preview, the thumbnail list (onResume hands it to picAdapter) and the
     * recorder. Removing a thumbnail also removes it from here.
     */
    internal val photos: ArrayList<PhotoData> = ArrayList()

    private var musicMediaModels: ArrayList<MediaModel> = ArrayList()
    private var musicAdaptr: MusicAdapter? = null
    internal var picAdapter: PicAdapter? = null

    companion object {
        @JvmStatic
        fun show(context: Context, photos: ArrayList<MediaModel>) {
            AnkoInternals.internalStartActivity(context, MakeAlbumActivity::class.java, arrayOf("medias" to photos))
        }
    }

    /**
     * Set by the music picker result or the music list. addPhotos and restartAlbum apply it only
     * if the file exists, while the recorder applies it whenever it is non-empty.
     */
    internal var mMusicPath: String? = null
    /**
     * Default transition until an item in the transition list is chosen.
     */
    internal var mMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS

    override fun getLayoutId(): Int {
        return R.layout.activity_make_album
    }

    override fun init() {
        topbar.setTitle("电子相册制作")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // One callback serves every picker launch; the echoed requestCode, a view id, tells them
        // apart. Picked pictures are appended rather than replacing earlier ones, and only the
        // first picked track is used.
        pickerMedia = registerForActivityResult(MediaPickerContract(), ActivityResultCallback {
            if (it.isPicker) {
                when (it.requestCode) {
                    com.pelvelor.sex.zepicsel.R.id.qib_add -> {
                        if (photos.isNotEmpty())
                            // Stops the running preview before addPhotos swaps in a movie
                            // containing the new pictures.
                            mPhotoMoviePlayer?.stop()
                        for (mediaModel in it.data) {
                            photos.add(SimplePhotoData(this, mediaModel.path, 2))
                        }
                        addPhotos()
                    }
                    com.pelvelor.sex.zepicsel.R.id.qib_music -> {
                        mMusicPath = it.data[0].path
                        mPhotoMoviePlayer?.setMusic(mMusicPath)
                        if (photos.isNotEmpty())
                            // prepare leads to onPrepared, which calls start, so the new track
                            // plays at once.
                            mPhotoMoviePlayer?.prepare()
                    }
                }
            }
        })
        // Order matters: the player must exist before initFirstData calls addPhotos.
        initMoviePlayer()
        initListener()
        initData()
        initFirstData()
        showSecondPage_SmallBanner(findViewById(R.id.bannerView))
    }

    private fun initFirstData() {
        // Null when the activity was started without the extra.
        val medias: ArrayList<MediaModel>? = intent.getParcelableArrayListExtra("medias")
        if (medias != null) {
            for (mediaModel in medias) {
                photos.add(SimplePhotoData(this, mediaModel.path, 2))
                // Marks that addPhotos is about to prepare, so the following onResume skips its
                // own prepare.
                isPickerPicture = true
            }
        }
        // Runs even with no pictures, giving the player an empty source.
        addPhotos()
    }

    private fun initMoviePlayer() {
        mMovieRenderer = GLTextureMovieRender(gl_texture)
        mPhotoMoviePlayer = PhotoMoviePlayer(App.getContext())
        mPhotoMoviePlayer?.setMovieRenderer(mMovieRenderer)
        mPhotoMoviePlayer?.setMovieListener(this)
        // Looping keeps the preview replaying until stop or pause.
        mPhotoMoviePlayer?.setLoop(true)
        mPhotoMoviePlayer?.setOnPreparedListener(object : PhotoMoviePlayer.OnPreparedListener {
            override fun onPrepared(moviePlayer: PhotoMoviePlayer?, prepared: Int, total: Int) {
                // Posts start to the UI thread, so playback begins automatically after every
                // prepare call in this class.
                runOnUiThread { mPhotoMoviePlayer?.start() }
            }

            override fun onPreparing(moviePlayer: PhotoMoviePlayer?, progress: Float) {}
            override fun onError(moviePlayer: PhotoMoviePlayer?) {}
        })
    }

    private fun initData() {
        // Starts empty; onResume fills it with photos.
        picAdapter = PicAdapter(null)
        pic_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pic_list.adapter = picAdapter
        picAdapter?.setOnItemClickListener(OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item: PhotoData = picAdapter!!.getItem(position)
            QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("提示信息：")
                .setMessage("确定要移除这张照片吗？")
                .addAction("取消"
                ) { dialog: QMUIDialog?, index: Int -> dialog!!.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE
                ) { dialog, index ->
                    picAdapter!!.remove(item)
                    picAdapter!!.notifyDataSetChanged()
                    // Keeps photos in step with the adapter. addPhotos then rebuilds the movie
                    // from what remains, even when nothing is left.
                    photos.remove(item)
                    addPhotos()
                    Toast.makeText(mActivity, "移除成功", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                .show()
        })

        musicAdaptr = MusicAdapter(null)

        // Audio loading is asynchronous; its result fills the music list when ready.
        MediaUtils.loadAudios(mActivity, object : MediaUtils.LoadMediaCallback {
            override fun callback(mediaModels: ArrayList<MediaModel>?) {
                if (mediaModels != null) {
                    musicAdaptr!!.addData(mediaModels)
                    musicMediaModels = mediaModels
                }
            }
        })
        recycler_music.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_music.adapter = musicAdaptr
        // Choosing a track only stores its path. It takes effect at the next addPhotos,
        // restartAlbum or save.
        musicAdaptr!!.setListener(object : MusicAdapter.Listener {
            override fun updateCheck(item: MediaModel?) {
                if (item != null)
                    mMusicPath = item.path
            }

        })

        val mFilterVideoAdapter = MusicFilterAdapter()
        mFilterVideoAdapter.setOnItemClickListener(
            OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                if (mFilterVideoAdapter.updateCheck(position)) {
                    mMovieRenderer?.setMovieFilter(AlbumMusicFilterModel.initFilter(mFilterVideoAdapter.getItem(position).icon))
                }
            })
        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_filter.adapter = mFilterVideoAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        val mTurnAdapter = MusicTurnAdapter()
        mTurnAdapter.setOnItemClickListener(OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (mTurnAdapter.updateCheck(position)) {
                mMovieType = mTurnAdapter.getItem(position).type
                // Guarded because restartAlbum dereferences mPhotoMovie, which only exists once
                // addPhotos has run.
                if (photos.isNotEmpty())
                    restartAlbum()
            }
        })
        recycler_turn.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_turn.adapter = mTurnAdapter
        (recycler_turn.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Remembers the selected tab button so the next tab click can deselect it; the filter tab is
     * selected first.
     */
    private lateinit var currentview: View
    private fun initListener() {
        // Slides away whichever of the filter or transition lists is showing. The music list is
        // not checked here.
        ll_save.setOnClickListener {
            if (recycler_filter.visibility == View.VISIBLE) {
                hideOp(recycler_filter)
            } else if (recycler_turn.visibility == View.VISIBLE) {
                hideOp(recycler_turn)
            }
        }

        recycler_filter.visibility = View.VISIBLE
        qib_filter.isSelected = true
        currentview = qib_filter
        qib_filter.setOnClickListener {
            currentview.isSelected = false
            qib_filter.isSelected = true
            currentview = qib_filter
            showOp(recycler_filter)
        }
        qib_turn.setOnClickListener {
            currentview.isSelected = false
            qib_turn.isSelected = true
            currentview = qib_turn
            showOp(recycler_turn)
        }
        qib_music.setOnClickListener {
            currentview.isSelected = false
            qib_music.isSelected = true
            currentview = qib_music
            showOp(recycler_music)
        }
        qib_add.setOnClickListener {
            isPickerPicture = true
            // Up to 20 pictures per pick. The flag stops the onResume after returning from the
            // picker from preparing a second time, since the result callback already calls
            // addPhotos.
            pickerMedia?.launch(
                MediaPickerParameter().picture().max(20).requestCode(com.pelvelor.sex.zepicsel.R.id.qib_add)
            )
        }

        sure.setOnClickListener {
            if (photos.isNotEmpty()) {
                // Saving needs at least one picture. Recording itself starts in adCloseCallBack
                // after the ad.
                PermissionUtils.request(
                    this, "用于保存制作的视频，实现应用的基本功能。", object : PermissionUtils.Callback {
                        override fun onGranted() {
                            showVideoAd()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            } else showTip(topbar, "未选择图片")
        }
    }

    /**
     * Hides all three lists first, so only one is visible at a time.
     */
    private fun showOp(view: View) {
        recycler_filter.visibility = View.GONE
        recycler_turn.visibility = View.GONE
        recycler_music.visibility = View.GONE
        view.visibility = View.VISIBLE
    }

    private fun hideOp(view: View) {
        // Slides the list out downward over 200 ms.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Rebuilds the movie from scratch each time, replacing the previous one.
     */
    internal fun addPhotos() {
        val photoSource = PhotoSource(photos)
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType)
        mPhotoMoviePlayer?.setDataSource(mPhotoMovie)
        if (!mMusicPath.isNullOrEmpty())
            if (File(mMusicPath!!).exists())
                mPhotoMoviePlayer?.setMusic(mMusicPath)
        mPhotoMoviePlayer?.prepare()
    }

    private fun restartAlbum() {
        mPhotoMoviePlayer?.stop()
        // Reuses the current movie's photoSource with the new transition type instead of reading
        // photos again.
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie!!.photoSource, mMovieType)
        mPhotoMoviePlayer?.setDataSource(mPhotoMovie)
        if (!mMusicPath.isNullOrEmpty())
            if (File(mMusicPath!!).exists())
                mPhotoMoviePlayer?.setMusic(mMusicPath)
        mPhotoMoviePlayer?.prepare()
    }


    /**
     * Set before picker returns and by initFirstData; cleared at the end of every onResume.
     */
    private var isPickerPicture = false

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to topbar runs the save on the UI thread after pending view work.
        topbar.post {
            // The preview is only paused, not stopped, while recording.
            mPhotoMoviePlayer?.pause()
            showLoading("正在保存视频...")

            val recorder = GLMovieRecorder(this@MakeAlbumActivity)
            val picFile = FileUtils.createFile(
                App.getContext().getVideoPath()
                    .toString() + "/video_" + FileUtils.createTimeName() + ".mp4"
            )
            // Bit rate depends on the pixel count: 1080×1920 = 2,073,600 > 1,500,000 gives
            // 8,000,000, while 720×1280 = 921,600 gives 4,000,000.
            val bitRate: Int = if (gl_texture.width * gl_texture.height > 1500000) {
                8_000_000
            } else {
                4_000_000
            }
            recorder.configOutput(
                gl_texture.width,
                gl_texture.height,
                bitRate, 30, 1, picFile.absolutePath
            )
            // A fresh movie from the same photos and transition, so recording does not share
            // playback state with the paused preview.
            val mMovie = PhotoMovieFactory.generatePhotoMovie(
                mPhotoMovie!!.photoSource,
                mMovieType
            )
            val movieRenderer = GLSurfaceMovieRenderer(mMovieRenderer)
            movieRenderer.setPhotoMovie(mMovie)
            if (!TextUtils.isEmpty(mMusicPath))
                // Unlike the preview, there is no file existence check here.
                recorder.setMusic(mMusicPath)
            recorder.setDataSource(movieRenderer)
            recorder.startRecord(object : GLMovieRecorder.OnRecordListener {

                override fun onRecordProgress(recordedDuration: Int, totalDuration: Int) {
                    // Logs percent done: 1500 of 6000 ms gives 25.
                    println("onRecordProgress: " + (recordedDuration.toFloat() / totalDuration * 100).toInt())
                }

                override fun onRecordFinish(isSuccess: Boolean) {
                    hideLoading()
                    // An audio recording exception counts as failure even when isSuccess is true.
                    if (recorder.audioRecordException != null) {
                        showTip(topbar, "视频创建失败")
                    } else {
                        if (isSuccess) {
                            Toast.makeText(this@MakeAlbumActivity, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show()
                            // Registers the file with the media store so it shows in the gallery,
                            // then closes the screen.
                            MediaUtils.refreshSystemMedia(mContext, picFile.absolutePath)
                            finish()
                        } else {
                            showTip(topbar, "视频创建失败")
                        }
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the thumbnails from photos on every resume, including after a pick.
        picAdapter?.setNewInstance(photos)
        picAdapter?.notifyDataSetChanged()
        // Paired with gl_texture.onPause in onPause to follow the activity lifecycle.
        gl_texture.onResume()
        // Re-prepares, and so restarts playback, when returning with photos and a stopped player.
        // This is skipped right after a picture pick or the initial load.
        if (photos.isNotEmpty())
            if (!isPickerPicture)
                if (mPhotoMoviePlayer?.isPlaying == false)
                    mPhotoMoviePlayer?.prepare()
        isPickerPicture = false
    }

    override fun onPause() {
        super.onPause()
        gl_texture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The looping preview is stopped and photos cleared on destroy.
        mPhotoMoviePlayer?.stop()
        photos.clear()
    }


    /**
     * Movie listener callbacks are required by IMovieTimer.MovieListener and take no action here.
     */
    override fun onMovieStarted() {
    }

    override fun onMovieResumed() {
    }

    override fun onMoviedPaused() {
    }

    override fun onMovieEnd() {
    }

    override fun onMovieUpdate(timeMs: Int) {

    }
}
