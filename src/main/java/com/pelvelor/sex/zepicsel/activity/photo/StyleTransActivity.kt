/*
 * Restyles one image through ImageApi.styleTrans, with the style chosen from a horizontal list.
 * Picking a style reuses the checked item's cached result when it was made from this same image
 * path; otherwise it shows loading and sends a new request. onImageSaved stores the returned path
 * on the checked item and displays it. Export passes that result to launchPreview. initCallback
 * runs before the first refreshPreview, because refreshPreview hands callback to the request.
 */
package com.pelvelor.sex.zepicsel.activity.photo

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaModel
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.StyleAdapter
import com.pelvelor.sex.zepicsel.api.ImageApi
import com.pelvelor.sex.zepicsel.base.BaseImageProcessActivity
import com.pelvelor.sex.zepicsel.entity.ToolsModel
import com.pelvelor.sex.zepicsel.util.DebounceUtils.ClickGuard
import com.pelvelor.sex.zepicsel.util.click.FastClickUtils
import com.pelvelor.sex.zepicsel.view.WatermarkTransformation
import kotlinx.android.synthetic.main.activity_modify_style.*

/**
 * 风格化
 */
class StyleTransActivity : BaseImageProcessActivity() {

    companion object {

        fun createIntent(context: Context, tools: ToolsModel, model: MediaModel): Intent {
            val intent = Intent(context, StyleTransActivity::class.java)
            intent.putExtra("tools", tools)
            intent.putExtra("model", model)
            return intent
        }

    }


    /**
     * Assigned in init after the extras check; the export click handler reads it only when
     * clicked, which happens after assignment.
     */
    private lateinit var mAdapter: StyleAdapter

    override fun init() {

        val toolsTmp = intent.getSerializableExtra("tools")
        val imageModel = intent.getParcelableExtra<MediaModel>("model")
        // Both extras are required; without either one the screen closes before any view is wired.
        if (imageModel == null || toolsTmp == null) {
            this.finish()
            return
        }

        setImage(imageModel)
        setToolsModel(toolsTmp as ToolsModel)

        topBar.setTitle(getToolsModel().title)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickGuard.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val exportButton = topBar.addRightTextButton("导出", R.id.topbar_right_export)
        exportButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(exportButton) > 200L || exportButton is Checkable) {
                ClickGuard.setLastClickTime(exportButton, currentTimeMillis)
                // Export does nothing until the checked item has a non-empty resultImage, so the
                // user cannot export a style that has not been produced yet.
                val item = mAdapter.checkedItem
                if (null != item && !TextUtils.isEmpty(item.resultImage)) {
                    launchPreview(item.resultImage)
                }
            }
        }

        mAdapter = StyleAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            if (FastClickUtils.isFastClick())
                return@setOnItemClickListener
            // The preview refreshes only when setCheckedPosition reports true.
            if (mAdapter.setCheckedPosition(position)) {
                refreshPreview()
            }
        }
        recyclerStyle.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        (recyclerStyle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerStyle.adapter = mAdapter

        Glide.with(context)
            .load(getImage().path)
            .transform(WatermarkTransformation())
            .placeholder(pvImage.drawable)
            .into(pvImage)

        initCallback()

        // Loads the initially checked style right away; if nothing is checked, refreshPreview
        // simply returns.
        refreshPreview()

    }

    private fun refreshPreview() {
        val model = mAdapter.checkedItem ?: return

        // Reuse needs both a matching originPath and a stored result; an item whose result came
        // from a different image path is requested again.
        if (model.originPath == getImage().path && !TextUtils.isEmpty(model.resultImage)) {
            Glide.with(context)
                .load(model.resultImage)
                .transform(WatermarkTransformation())
                .placeholder(pvImage.drawable)
                .into(pvImage)
        } else {
            setLoading(true)
            ImageApi.styleTrans(getImage().path, model.style, getCallback())
        }

    }

    override fun onImageSaved(resultPath: String) {

        // The result is cached on whichever item is checked when this runs, tagged with image.path
        // so refreshPreview can reuse it without a new request.
        val model = mAdapter.checkedItem ?: return
        model.apply {
            originPath = getImage().path
            resultImage = resultPath
        }

        Glide.with(context)
            .load(model.resultImage)
            .transform(WatermarkTransformation())
            .placeholder(pvImage.drawable)
            .into(pvImage)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_style
    }

}
