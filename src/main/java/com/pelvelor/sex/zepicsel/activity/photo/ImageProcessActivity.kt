/*
 * Runs one image tool, described by a ToolsModel passed in the "tools" extra. The user picks an
 * image, and the next button then checks the image and the login state. It dispatches by the
 * tool's id to an ImageProcessApi call or to StyleTransActivity. The picked image and the tool are
 * held through setImage and setToolsModel in BaseImageProcessActivity. Results come back through
 * getCallback, which needs initCallback to have run in init.
 */
package com.pelvelor.sex.zepicsel.activity.photo

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.api.ImageProcessApi
import com.pelvelor.sex.zepicsel.base.BaseImageProcessActivity
import com.pelvelor.sex.zepicsel.entity.ToolsModel
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginIndexActivity
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.util.DebounceUtils
import org.jetbrains.anko.startActivity
import kotlin.math.max
import kotlin.math.min

class ImageProcessActivity : BaseImageProcessActivity() {

    /**
     * A null context starts nothing; the tool travels as the "tools" extra that init reads.
     */
    companion object Starter {
        fun start(context: Context?, tools: ToolsModel) {
            context?.startActivity<ImageProcessActivity>("tools" to tools)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_img_process
    }

    /**
     * A cancelled pick changes nothing. The first pick reveals the next button, the tip and, for
     * the denoise tool, the slider. Later picks only replace the image, because ivUploadImg is
     * already gone.
     */
    private fun onImagePicked(result: MediaPickerResult) {
        if (result.isPicker) {
            setImage(result.getFirst())
            Glide.with(mContext)
                .load(getImage().path)
                .into(findViewById<ImageView>(R.id.ivImage))
            val ivUpload = findViewById<ImageView>(R.id.ivUploadImg)
            if (ivUpload.isVisible) {
                findViewById<QMUIAlphaImageButton>(R.id.qibNext).isEnabled = true
                findViewById<TextView>(R.id.tvImageTip).isVisible = true
                ivUpload.isGone = true
                if (getToolsModel().title == "图片去噪恢复") {
                    findViewById<LinearLayout>(R.id.llSeekBar).isVisible = true
                }
            }
        }
    }

    /**
     * A missing extra finishes the activity before any view is touched.
     */
    override fun init() {
        // 接收参数
        val extraTool = intent.getSerializableExtra("tools")
        if (extraTool == null) {
            finish()
            return
        }
        if (extraTool is ToolsModel) {
            setToolsModel(extraTool)
        }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(getToolsModel().title)
        topBar.addLeftBackImageButton().setOnAntiShakeClick { finish() }
        // The report button appears only when ads are shown and the tool has the old-photo repair
        // title; tapping it only shows a success toast.
        if (AdConfig.adEnabled && TextUtils.equals(getToolsModel().title, "老照片恢复")) {
            topBar.addRightTextButton(
                "举报",
                R.drawable.title_btn_img_report
            ).setOnAntiShakeClick { showTip(null, "举报成功") }
        }
        findViewById<TextView>(R.id.tvTip).text =
            getToolsModel().tip
        val qibNext = findViewById<QMUIAlphaImageButton>(R.id.qibNext)
        // Stays disabled until onImagePicked accepts the first image.
        qibNext.isEnabled = false
        // Registered during init, while the activity is being set up; both the upload placeholder
        // and the shown image launch this same picker.
        val picker = registerForActivityResult(MediaPickerContract()) { result ->
            onImagePicked(result)
        }
        val ivUpload = findViewById<ImageView>(R.id.ivUploadImg)
        ivUpload.setOnAntiShakeClick {
            picker.launch(App.getInstance().getMediaPickerParameter())
        }
        val ivImage = findViewById<ImageView>(R.id.ivImage)
        ivImage.setOnAntiShakeClick {
            picker.launch(App.getInstance().getMediaPickerParameter())
        }

        // Must come before any runProcess call, because each API call receives getCallback().
        initCallback()
        // Checks that an image is present first, then login; a guest is sent to the login screen
        // and has to press next again after returning.
        qibNext.setOnAntiShakeClick {
            if (isImageMissing()) {
                showErrorTip("图片异常")
            } else {
                if (UserManager.getInstance().isLoggedIn()) {
                    runProcess()
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }

        }

    }

    /**
     * Refuses images whose long side is more than four times the short side, except for the
     * enlarge tool. For example, 4000x900 gives 4.44 and is refused, while 3600x900 gives exactly
     * 4 and passes.
     */
    private fun runProcess() {
        if (max(getImage().width, getImage().height).toFloat() / min(
                getImage().width,
                getImage().height
            ) > 4f
            && getToolsModel().title != "清晰度恢复"
        ) {
            showErrorTip("请选择长宽比4：1以内的图片")
            return
        }
        // The loading state is shown for every tool except the two titles listed.
        setLoading(
            !listOf(
                "图片滤镜",
                "照片修复"
            ).contains(getToolsModel().title)
        )
        // Dispatch uses the tool's id, not its title; an id not listed here does nothing after
        // setLoading.
        when (getToolsModel().id) {
            1 -> {
                ImageProcessApi.zoomImage(getImage().path, getCallback())
            }
            2 -> {
                ImageProcessApi.repairPhoto(getImage().path, getCallback())
            }
            // Opens StyleTransActivity through launcher instead of calling the API from this
            // screen.
            3 -> { //风格转化
                mTurnNext.launch(
                    StyleTransActivity.createIntent(
                        mContext,
                        getToolsModel(),
                        getImage()
                    )
                )
            }
            4 -> {
                ImageProcessApi.enhanceImage(getImage().path, getCallback())
            }
            5 -> { //图片去噪
                // The seek bar's current progress is sent along with the image path.
                val seekBar = findViewById<SeekBar>(R.id.seekBar)
                ImageProcessApi.denoiseImage(
                    getImage().path,
                    seekBar.progress,
                    getCallback()
                )
            }
            6 -> {
                ImageProcessApi.repairOldPhoto(getImage().path, getCallback())
            }
        }
    }
}

// Ignores repeated clicks within 200 ms
private fun View.setOnAntiShakeClick(action: () -> Unit) {
    // Checkable views bypass the interval check; the timestamp is stored per view by
    // DebounceUtils.
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - DebounceUtils.ClickGuard.getLastClickTime(this) > 200L || this is Checkable) {
            DebounceUtils.ClickGuard.setLastClickTime(this, currentTime)
            action()
        }
    }
}
