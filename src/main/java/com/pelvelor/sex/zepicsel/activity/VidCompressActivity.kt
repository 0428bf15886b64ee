/*
 * Lets the user pick videos, preview them, choose a target bitrate and output extension, then
 * transcode them one after another into the app's documents folder. init builds the thumbnail
 * strip, preview player and option grids, then loads any models passed in the intent.
 * showCompressDialog resets the counters and starts compressCurrent. Each transcoder callback
 * calls advanceCompress, which starts the next model or, after the last, closes the dialog and
 * reports. mCompressPosition, failureCount and mResults are shared state along that callback
 * chain.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.MediaPlaceholderAdapter
import com.pelvelor.sex.zepicsel.adapter.TextLabelAdapter
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import kotlinx.android.synthetic.main.activity_vid_load.*
import kotlinx.android.synthetic.main.dg_vid_compress_progress.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class VidCompressActivity : BaseAdActivity() {
    /**
     * Videos to compress, in transcode order; the adapter holds the same list behind one leading
     * placeholder.
     */
    private val mCompressModels = ArrayList<MediaModel>()
    /**
     * Pairs of (source path, output path), added only for successful transcodes and in completion
     * order.
     */
    private val mResults = ArrayList<Pair<String, String>>()
    private lateinit var mAdapter: MediaPlaceholderAdapter
    private lateinit var mCurrentModel: MediaModel
    private lateinit var mCompressDialog: Dialog
    /**
     * Index into mCompressModels of the video being transcoded; advanceCompress increments it once
     * per transcoder callback.
     */
    private var mCompressPosition = 0
    /**
     * Counts only onSaveVideoFailed calls in the current run; cancellations do not add to it.
     */
    private var failureCount = 0
    /**
     * Bits per second passed to transcode: 1600 * 1000 = 1,600,000 until a quality label is
     * tapped.
     */
    private var bitrate = 1600 * 1000// 压缩比特率
    /**
     * Empty keeps the source file's extension; otherwise holds a dot-prefixed extension such as
     * ".mp4".
     */
    private var outputSuffix = ""


    companion object {
        fun start(context: Context?, models: ArrayList<MediaModel>) {
            // The list travels under the key "Models", which init reads back with
            // getParcelableArrayListExtra.
            context?.startActivity<VidCompressActivity>("Models" to models)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vid_load
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(event: FinishEvent?) {
        finish()
    }

    override fun init() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Compression runs via afterLayout, either directly or after an ad, depending on
        // AdConfig.adEnabled.
        topBar.addRightTextButton("压缩", R.drawable.ic_arrow_next).setOnClickListener {
            if (AdConfig.adEnabled) {
                showAdThenCompress()
            } else {
                afterLayout()
            }
        }

        initVideoList()
        initOptionLists()
        // Only a non-empty list is loaded; otherwise mCurrentModel stays unassigned until the user
        // picks videos.
        val models = intent.getParcelableArrayListExtra<MediaModel>("Models")
        if (models?.isNotEmpty() == true) {
            loadModels(models)
        }

    }

    override fun afterLayout() {
        super.afterLayout()
        // Posting to topBar defers the dialog to a later pass of the main message queue instead of
        // running it immediately.
        topBar.post {
            showCompressDialog()
        }
    }

    private fun showCurrentModel(model: MediaModel) {
        mCurrentModel = model
        tv_size.text = "${mCurrentModel.sizeTransform}  ${mCurrentModel.width}x${mCurrentModel.height}"
        // Playback is stopped before the URI changes, and the play icon is shown because the new
        // clip starts idle.
        video_view.stopPlayback()
        video_view.setVideoURI(MediaUtils.getVideoContentUri(context, mCurrentModel.path))
        iv_play.visibility = View.VISIBLE
    }


    private fun loadModels(list: ArrayList<MediaModel>) {
        mCompressModels.clear()
        mCompressModels.addAll(list)
        val array = ArrayList<MediaModel>()
        // The blank MediaModel at index 0 is the add-videos tile, so adapter position pos
        // corresponds to mCompressModels[pos - 1].
        array.add(MediaModel())
        array.addAll(mCompressModels)
        mAdapter.setList(array)
        recycler_vid.scrollToPosition(0)
        // Reads the first element, so the list must not be empty.
        showCurrentModel(mCompressModels[0])
    }

    private fun compressCurrent() {
        val model = mCompressModels[mCompressPosition]
        // With an empty suffix the source extension is kept, e.g. "clip.mov" gives
        // compress_<time>.mov; with ".mp4" selected it gives compress_<time>.mp4.
        val outputPath = "${App.getInstance().documentsPath}/compress_${FileUtils.createTimeName()}${if (outputSuffix.isEmpty()) model.name.substring(model.name.lastIndexOf(".")) else outputSuffix}"
        //转码分辨率使用原始视频分辨率
        val transcoder = PLShortVideoTranscoder(context, model.path, outputPath)
        //开始转码，参数为对应的目标码率转码的视频分辨率
        transcoder.transcode(model.width, model.height, bitrate, object : PLVideoSaveListener {
            // A failure is counted, but the batch still advances so the remaining videos are
            // transcoded.
            override fun onSaveVideoFailed(errorCode: Int) {
                failureCount += 1
                transcoder.cancelTranscode()
                advanceCompress(outputPath, model.path)
                when (errorCode) {
                    13 -> Log.i("8989", "该文件没有视频信息")
                    14 -> Log.i("8989", "源文件路径和目标路径不能相同")
                    15 -> Log.i("8989", "源文件路径和目标路径不能相同")
                    else -> Log.i("8989", "transcode code :$errorCode")
                }
            }

            override fun onProgressUpdate(percent: Float) {
                // Only fractions in (0, 1] are shown; 0.456 becomes 45% because toInt truncates.
                if (percent > 0 && percent <= 1.0f) {
                    // The text change is posted with runOnUiThread so the dialog's view is updated
                    // on the main thread.
                    runOnUiThread {
                        mCompressDialog.tv_vid_compress_progress.text = "压缩进度：${(percent * 100).toInt()}%"
                    }
                }

            }

            override fun onSaveVideoSuccess(path: String) {
                // Stores outputPath computed above rather than the callback's path argument.
                mResults.add(model.path to outputPath)
                advanceCompress(outputPath, model.path)
            }

            override fun onSaveVideoCanceled() {
                advanceCompress(outputPath, model.path)
                Log.i("8989", "onSaveVideoCanceled")
            }

        })
    }

    /**
     * Every transcoder outcome (success, failure, cancel) ends here, so the batch always moves on
     * to the next model. Each compressed file's paths are passed to a result screen of its own.
     */
    private fun advanceCompress(savepath: String, oldpath: String) {
        // With three models, the third callback raises the position to 3, which is >= 3, so the
        // batch ends.
        mCompressPosition += 1
        if (mCompressPosition >= mCompressModels.size) {
            runOnUiThread {
                mCompressDialog.dismiss()
                // Dismissing the dialog and showing the toast or message dialog are posted to the
                // main thread.
                if (failureCount == 0) {//压缩全部成功
                    Toast.makeText(this, "压缩完成", Toast.LENGTH_SHORT).show()
                    // One result screen is started per recorded pair, each with its source and
                    // output path.
                    mResults.forEach { VidCompresssureActivity.Launcher.start(activity, it.first, it.second) }
                } else {//压缩失败
                    // Any failure shows this dialog instead, so no result screens open. Confirming
                    // it closes the activity.
                    QMUIDialog.MessageDialogBuilder(context)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessage("视频压缩失败！,请检查本视频是否已压缩过？,如您确认app位压缩过请退出app重新打开压缩")
                        .addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        .show()
                }
            }
        } else {
            compressCurrent()
        }
    }

    private fun showCompressDialog() {
        // A new dialog is built for each run. It is not cancelable, so the user cannot dismiss it
        // mid-batch.
        mCompressDialog = Dialog(context, R.style.AppTheme_Dialog_Query)
        mCompressDialog.setCancelable(false)
        mCompressDialog.setCanceledOnTouchOutside(false)
        mCompressDialog.setContentView(R.layout.dg_vid_compress_progress)
        mCompressDialog.tv_vid_compress_progress.text = "压缩进度：0%"
        mCompressDialog.show()
        // Position, failure count and results are reset here so that running compression a second
        // time starts from the first model with a clean tally.
        mCompressPosition = 0
        failureCount = 0
        mResults.clear()
        // mCompressDialog must be assigned before this call, because the progress and completion
        // callbacks use it.
        compressCurrent()
    }

    private fun initOptionLists() {
        //initQualityList
        val qualityAdapter = TextLabelAdapter(arrayListOf("超清", "全高清", "高清", "标清", "流畅"))
        qualityAdapter.setOnItemClickListener { _, _, pos ->
            if (qualityAdapter.selectPosition(pos)) {
                // Maps the label index to a bitrate, from 0 → 1,400,000 bps down to 4 → 600,000
                // bps, in steps of 200,000.
                when (pos) {
                    0 -> bitrate = 1400 * 1000
                    1 -> bitrate = 1200 * 1000
                    2 -> bitrate = 1000 * 1000
                    3 -> bitrate = 800 * 1000
                    4 -> bitrate = 600 * 1000
                }
            }
        }
        recycler_quality.layoutManager =
            GridLayoutManager(context, 4)
        (recycler_quality.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_quality.adapter = qualityAdapter
        //initSuffixList
        val formatAdapter = TextLabelAdapter(arrayListOf("原格式", "mp4", "mov", "m4v"))
        formatAdapter.setOnItemClickListener { _, _, pos ->
            if (formatAdapter.selectPosition(pos)) {
                // For example, pos 2 gives ".mov", while pos 0 clears the suffix so each output
                // keeps its source extension.
                outputSuffix = if (pos == 0) "" else ".${formatAdapter.getItem(pos)}"
            }
        }
        recycler_format.layoutManager =
            GridLayoutManager(context, 4)
        (recycler_format.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_format.adapter = formatAdapter
    }

    private fun initVideoList() {
        // registerForActivityResult has to be called during setup, before the activity is started,
        // which is why it runs from init. A picked result replaces the whole list.
        val pickerImg = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                loadModels(result.data)
            }
        }

        mAdapter = MediaPlaceholderAdapter().apply {
            setOnItemClickListener { _, _, pos ->
                if (pos == 0) {
                    // Opens the picker limited to 20 videos, with the current models passed as the
                    // existing selection.
                    pickerImg.launch(
                        App.getInstance().mediaPickerParameter
                            .video().max(20).pickerData(mCompressModels))
                } else {
                    showCurrentModel(getItem(pos) as MediaModel)
                }
            }
        }

        recycler_vid.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recycler_vid.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_vid.adapter = mAdapter
        video_view.apply {
            setOnPreparedListener {
                // After preparing, the player seeks to 100 ms so a frame is shown instead of a
                // blank view.
                video_view.seekTo(100)
            }
            setOnCompletionListener {
                // After playback ends, the player rewinds to the same 100 ms frame and shows the
                // play icon again.
                video_view.seekTo(100)
                iv_play.visibility = View.VISIBLE
            }
        }
        // Tapping the preview area toggles between play and pause and keeps the play icon in step.
        fl_vid_compress.setOnClickListener {
            if (video_view.isPlaying) {
                iv_play.visibility = View.VISIBLE
                video_view.pause()
            } else {
                iv_play.visibility = View.GONE
                video_view.start()
            }
        }


    }

}
