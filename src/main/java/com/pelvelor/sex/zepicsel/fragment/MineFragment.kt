/*
 * Entry screen for four image tools. Tapping the splicing view opens JigsawModelActivity directly.
 * Tapping any of the other three views launches a media picker, using the tapped view's id as the
 * request code. handlePickerResult then reads that id back and opens the crop, filter or sticker
 * activity with the first picked path. The launcher is registered in onAttach, which runs before
 * the fragment's views exist, so it is always set before any click can use it.
 */
package com.pelvelor.sex.zepicsel.fragment

import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.ImgCropActivity
import com.pelvelor.sex.zepicsel.activity.ImgFilterActivity
import com.pelvelor.sex.zepicsel.activity.ImgStickerActivity
import com.pelvelor.sex.zepicsel.activity.JigsawModelActivity
import com.pelvelor.sex.zepicsel.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onAttach and only read in onClick. Any use before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    /**
     * 处理MediaPicker选择结果
     */
    private fun handlePickerResult(context: Context, result: MediaPickerResult) {
        // If isPicker is false, nothing is opened and the result is dropped.
        if (result.isPicker) {
            // The request code is the id of the clicked view, passed in onClick. iv_splicing never
            // reaches here because it does not launch the picker, and unknown codes fall through
            // silently.
            when (result.requestCode) {
                R.id.iv_crop -> {
                    ImgCropActivity.start(context, result.firstPath)
                }
                R.id.iv_filter -> {
                    ImgFilterActivity.start(context, result.firstPath)
                }
                R.id.iv_sticker -> {
                    ImgStickerActivity.start(context, result.firstPath)
                }
            }
        }
    }

    override fun lazyLoad() {
        iv_crop.setOnClickListener(this)
        iv_splicing.setOnClickListener(this)
        iv_filter.setOnClickListener(this)
        iv_sticker.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback captures the Context given to onAttach, and that is the context used to
        // start the tool activities.
        mPickerImg = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            handlePickerResult(context, result)
        }
    }

    override fun onClick(v: View) {
        // Compares the clicked view against the synthetic view references, so any view other than
        // iv_splicing goes to the picker branch.
        when (v) {
            iv_splicing -> {
                startActivity<JigsawModelActivity>()
            }
            else -> {
                // 以被点击控件的id作为请求码，回调时据此区分功能
                val mediaPickerParameter = App.getInstance().mediaPickerParameter.requestCode(v.id)
                mPickerImg.launch(mediaPickerParameter)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
