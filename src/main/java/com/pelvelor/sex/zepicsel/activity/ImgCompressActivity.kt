/*
 * Lets the user pick images, choose quality, output format and resolution scale, and see an
 * estimated compressed size before compressed copies are written. The selected models live in
 * mCompressModels. The image strip adds a leading picker tile, and tapping any other item sets
 * mCurrentModel for refreshPreview. The fields quality, format and extension and the seek bar are
 * read both by the preview thread and by compressAll, so a changed setting affects the estimate
 * and the written files alike. compressAll runs once the layout is ready, saves each image on a
 * worker thread and hands the paired source and output paths to ImgCompresssureActivity.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.MediaAdapter
import com.pelvelor.sex.zepicsel.adapter.TextLabelAdapter
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ImageUtils
import kotlinx.android.synthetic.main.ac_compress.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class ImgCompressActivity : BaseAdActivity() {
    companion object STARTER {
        fun start(cx: Context?, models: ArrayList<MediaModel>) {
            // The list travels under the "Models" key, which init reads back with
            // getParcelableArrayListExtra.
            cx?.startActivity<ImgCompressActivity>(
                "Models" to models
            )
        }
    }

    private lateinit var mAdapter: MediaAdapter
    private lateinit var mCurrentModel: MediaModel
    /**
     * Starts at 40, the value the first quality label maps to, so the default matches position 0.
     */
    private var quality = 40
    private var extension = ".jpg"
    private var format = Bitmap.CompressFormat.JPEG
    private val mCompressModels = arrayListOf<MediaModel>()
    private var sourcePaths = arrayListOf<String>()
    private var outputPaths = arrayListOf<String>()

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Posted to the top bar's message queue, so compressAll runs after the current layout
        // callback returns rather than inside it.
        topBar.post {
            compressAll()
        }
    }

    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("压缩", 2131231810).setOnClickListener { onCompress() }
        // looks up the banner container so it is cached
        bannerView

        // setupImageList must run before loadModels, because loadModels uses the lateinit
        // mAdapter.
        setupImageList()
        setupRecyclers()

        val models = intent.getParcelableArrayListExtra<MediaModel>("Models")
        if (!models.isNullOrEmpty()) {
            loadModels(models)
        }
    }

    private fun loadModels(models: ArrayList<MediaModel>) {
        mCompressModels.clear()
        mCompressModels.addAll(models)

        val imgList = arrayListOf<MediaModel>()
        // The blank model is the picker tile at adapter position 0, so adapter positions are one
        // ahead of indexes in mCompressModels.
        imgList.add(MediaModel()) // 新增模型
        imgList.addAll(mCompressModels)
        mAdapter.setList(imgList)

        recycler_img.scrollToPosition(0)
        // Reads index 0, so callers must pass a non-empty list; init checks this with
        // isNullOrEmpty.
        mCurrentModel = mCompressModels[0]
        refreshPreview(true)
    }

    private fun setQualityVisible(show: Boolean) {
        if (show) {
            recycler_quality.visibility = View.VISIBLE
            tv_png_hint.visibility = View.INVISIBLE
        } else {
            recycler_quality.visibility = View.INVISIBLE
            tv_png_hint.visibility = View.VISIBLE
        }
    }

    /**
     * With reload true it redraws the source image and its size; either way a worker thread
     * recomputes the compressed size from the current scale, format and quality, then posts the
     * text back to the UI thread.
     */
    private fun refreshPreview(reload: Boolean) {
        // load source
        if (reload) {
            Glide.with(context)
                .load(mCurrentModel.path)
                .override(Target.SIZE_ORIGINAL)
                .placeholder(photo_view.drawable)
                .into(photo_view)
            tv_size.text = "压缩前：" + mCurrentModel.sizeTransform
        }

        // compress
        thread {
            val compressedSize = ImageUtils.getCompressedSize(
                mCurrentModel.path,
                (sb_resolution.progress + 10) / 100f, format, quality
            )
            runOnUiThread { tv_size_compress.text = "压缩后：$compressedSize" }
        }
    }

    private fun compressAll() {
        showLoadingNotCancelable("正在压缩")
        // A new run starts from empty lists, so earlier runs leave no pairs behind.
        sourcePaths = arrayListOf()
        outputPaths = arrayListOf()
        thread {
            // Runs on a worker thread; each model gets a file named from documentsPath, a
            // time-based name and the current extension.
            mCompressModels.forEach { model ->
                val fileName =
                    App.getInstance().documentsPath + "/compress_" + FileUtils.createTimeName() + extension
                val result = ImageUtils.saveScaledBitmap(
                    model.path,
                    (sb_resolution.progress + 10) / 100f,
                    format,
                    quality,
                    fileName
                )
                // Both lists grow only on success, so index i in sourcePaths and outputPaths
                // always names the same image, and failed images are left out of both.
                if (result) {
                    sourcePaths.add(model.path)
                    outputPaths.add(fileName)
                }
            }

            // Runs after every model is processed, so the loading dialog covers the whole batch.
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(this@ImgCompressActivity, "压缩完成", Toast.LENGTH_SHORT).show()
                ImgCompresssureActivity.STARTER.start(activity, sourcePaths, outputPaths)
            }
        }
    }

    private fun setupRecyclers() {
        // quality
        val qualityAdapter = TextLabelAdapter(listOf("低等", "中等", "高等", "无损"))
        qualityAdapter.setOnItemClickListener { _, _, position ->
            if (qualityAdapter.setPosition(position)) {
                run {
                    when (position) {
                        // Positions 0 to 3 map to quality 40, 50, 80 and 90; for example, choosing
                        // the third label sets quality to 80.
                        0 -> quality = 40
                        1 -> quality = 50
                        2 -> quality = 80
                        3 -> quality = 90
                    }
                }

                refreshPreview(false)
            }
        }
        recycler_quality.layoutManager = GridLayoutManager(context, 4)
        (recycler_quality.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_quality.adapter = qualityAdapter


        // format
        val formatAdapter = TextLabelAdapter(listOf("JPEG", "PNG", "WEBP"))
        formatAdapter.setOnItemClickListener { _, _, position ->
            if (formatAdapter.setPosition(position)) {
                run {
                    when (position) {
                        0 -> {
                            extension = ".jpg"
                            format = Bitmap.CompressFormat.JPEG
                            setQualityVisible(true)
                        }
                        1 -> {
                            extension = ".png"
                            format = Bitmap.CompressFormat.PNG
                            // PNG hides the quality labels and shows the PNG hint, since
                            // Bitmap.compress ignores the quality value for PNG.
                            setQualityVisible(false)
                        }
                        2 -> {
                            extension = ".webp"
                            format = Bitmap.CompressFormat.WEBP
                            setQualityVisible(true)
                        }
                    }
                }

                refreshPreview(false)
            }
        }
        // Four columns for three labels leave one cell empty.
        recycler_format.layoutManager = GridLayoutManager(context, 4)
        (recycler_format.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_format.adapter = formatAdapter

        // resolution
        sb_resolution.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shows the same offset that is used as the scale, so progress 90 reads 100%.
                tv_resolution.text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The preview is recomputed only when the drag ends, not on every progress change,
                // so each drag starts one worker thread.
                refreshPreview(false)
            }
        })
    }

    private fun setupImageList() {
        // The launcher is registered while the screen is set up; a picked result replaces the
        // whole list through loadModels.
        val pickerImg = registerForActivityResult(
            MediaPickerContract()
        ) { result: MediaPickerResult ->
            if (result.isPicker) {
                loadModels(result.data)
            }
        }


        mAdapter = MediaAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                // Position 0 is the picker tile; the current models are passed in as the picked
                // set, and at most 50 can be chosen.
                pickerImg.launch(App.getInstance().mediaPickerParameter.pickerData(mCompressModels).max(50))
            } else {
                // Other positions index the adapter list directly, which already includes the
                // tile, so no offset is needed.
                mCurrentModel = mAdapter.getItem(position) as MediaModel
                refreshPreview(true)
            }
        }
        recycler_img.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recycler_img.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_img.adapter = mAdapter
    }

    /**
     * Delivered on the main thread; a FinishEvent, which the result screen posts after saving,
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(event: FinishEvent?) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_compress
    }
}
