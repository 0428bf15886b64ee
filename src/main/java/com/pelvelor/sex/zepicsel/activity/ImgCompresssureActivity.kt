package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.doris.media.picker.activity.PreviewImageActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.utils.MediaUtils
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.CompressResultAdapter
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import kotlinx.android.synthetic.main.ac_compress_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class ImgCompresssureActivity : BaseAdActivity() {
    /**
     * Cleanup on destroy applies until the user saves; saving turns it off so onDestroy deletes
     * nothing afterwards.
     */
    private var deleteOnDestroy = true

    companion object STARTER {
        fun start(cx: Context?, models: ArrayList<String>, compressedPaths: ArrayList<String>) {
            cx?.startActivity<ImgCompresssureActivity>(
                "Models" to models,
                "Compress" to compressedPaths,
            )
        }
    }

    lateinit var models: ArrayList<String>
    lateinit var compressedPaths: ArrayList<String>

    private fun deleteTempFiles() {
        // Only the compressed copies in compressedPaths are passed to MediaUtils.deleteFile; the sources in
        // models are not.
        compressedPaths.forEach { MediaUtils.deleteFile(activity, it) }
    }

    private fun saveCompressed() {
        deleteOnDestroy = false
        compressedPaths.forEach {
            // The extension is taken from the last dot in the path.
            val type = it.substring(it.lastIndexOf("."))
            // Each copy is named by the current time, so copies made within the same time unit can
            // end up with the same name.
            val fileName = App.getInstance().appPicturesPath.toString() + "/compress_" + FileUtils.createTimeName() + type
            FileUtils.copyFile(it, fileName)
            MediaUtils.refreshSystemMedia(activity, fileName)
        }
        // Posting FinishEvent closes the compress screen, and finish() closes this one, once every
        // copy is saved.
        EventBus.getDefault().post(FinishEvent())
        finish()
    }

    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("压缩", 2131231810).setOnClickListener { onCompress() }

        // "Models" holds the source paths and "Compress" holds the compressed outputs, matched by
        // index.
        models = intent.getStringArrayListExtra("Models") as ArrayList<String>
        compressedPaths = intent.getStringArrayListExtra("Compress") as ArrayList<String>
        // looks up the banner container so it is cached
        bannerView

        rv.layoutManager = LinearLayoutManager(activity)
        val adapter = CompressResultAdapter()
        rv.adapter = adapter
        // The adapter gets the source paths and the compressed list together, so an item at a
        // given position shows both files of one pair.
        adapter.setPaths(models)
        adapter.setList(compressedPaths)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, PreviewImageActivity::class.java)
            intent.putExtra(
                "MediaPickerPreviewOptions",
                MediaPickerPreviewParameter().path(compressedPaths[position])
            )
            val options = ActivityOptions.makeSceneTransitionAnimation(this, view, "sharedView")
            startActivity(intent, options.toBundle())

        }
        del1.setOnClickListener {
            // Sources are deleted first, then the compressed files are copied and the screens are
            // closed.
            models.forEach { MediaUtils.deleteFile(activity, it) }
            saveCompressed()
        }
        del2.setOnClickListener {
            saveCompressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (deleteOnDestroy) {
            deleteTempFiles()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_compress_result
    }
}
