/*
 * Shows a test screen whose buttons open a media picker for images, videos or audio, either at
 * once or after an ad. The direct buttons launch pickerMedia immediately. The vip buttons store
 * the wanted picker in pendingAction and start an ad session; onAdClosed then posts launchPicker,
 * which launches that picker and clears pendingAction. Every launch carries a requestCode, and
 * onPickerResult switches on it to update the top bar title and image preview. Each button's
 * clicks pass through a per-view ClickGuard time check first.
 */
package com.pelvelor.sex.zepicsel.fragment

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdFragment
import com.pelvelor.sex.zepicsel.util.Analytics
import com.pelvelor.sex.zepicsel.util.DebounceUtils.ClickGuard

class TestFragment : AdFragment() {

    /**
     * Registered in onAttach, so it exists before any click or ad callback can call launch;
     * results come back through onPickerResult.
     */
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>

    //广告结束后要打开的选择器：1单选图片 2多选图片 3选视频，-1为无
    private var pendingAction = -1

    /**
     * Launches the picker named by pendingAction with the same parameters as the matching direct
     * button, then resets it to -1, so a later ad close launches nothing until a vip button sets
     * it again.
     */
    private fun launchPicker() {
        when (pendingAction) {
            -1 -> return
            1 -> {
                pickerMedia.launch(
                    MediaPickerParameter().requestCode(1)
                )
            }
            2 -> {
                pickerMedia.launch(
                    MediaPickerParameter().max(9).requestCode(2)
                )
                // Only the multi-image path logs this event, right after its launch call.
                Analytics.logEvent("Edit")
            }
            3 -> {
                pickerMedia.launch(
                    MediaPickerParameter().video().min(2).max(9).requestCode(3)
                )
            }
        }
        pendingAction = -1
    }

    /**
     * Results that are not a pick (isPicker false) are ignored, and so is any request code outside
     * 1 to 4, the codes this fragment launches with.
     */
    private fun onPickerResult(result: MediaPickerResult) {
        if (result.isPicker) {
            when (result.requestCode) {
                1 //单选
                -> {
                    requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(result.firstPath)
                    Glide.with(this).load(result.firstPath).into(requireView().findViewById<ImageView>(R.id.ivTestImage))
                }
                2 //多选
                -> {
                    requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择了" + result.size() + "张图片")
                    // The preview shows the last picked image: with 3 picked, size() is 3 and
                    // data[2] is loaded.
                    Glide.with(this).load(result.data[result.size() - 1].path).into(requireView().findViewById<ImageView>(R.id.ivTestImage))
                }
                3 //视频
                -> requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择了" + result.size() + "个视频")
                // Code 4 comes only from btnPicker4; the ad path never requests audio.
                4 //音频
                -> requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择了" + result.size() + "个音频")
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to the top bar runs launchPicker in a later main-thread message, after
        // onAdClosed and its super call have returned.
        requireView().findViewById<View>(R.id.topBar).post { launchPicker() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here sets up the launcher before the fragment is created, as the Activity
        // Result API requires.
        pickerMedia = registerForActivityResult(
            MediaPickerContract()
        ) { result -> onPickerResult(result) }
    }

    override fun initViews() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(R.string.app_name)
        //每个按钮200毫秒内的重复点击会被忽略
        //以下为单纯选图
        val btnPicker1 = requireView().findViewById<Button>(R.id.btn_picker1)
        btnPicker1.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Passes when more than 200 ms have gone by since this button's last stored click, or
            // always if the view is Checkable; the time is stored only on a pass. For example,
            // with clicks at 1000 and 1150 ms, the second gives 150, not above 200, so it is
            // dropped.
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnPicker1) > 200L || btnPicker1 is Checkable) {
                ClickGuard.setLastClickTime(btnPicker1, currentTimeMillis)
                pickerMedia.launch(MediaPickerParameter().requestCode(1))
            }
        }
        //以下为单纯选图
        val btnPicker2 = requireView().findViewById<Button>(R.id.btn_picker2)
        btnPicker2.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnPicker2) > 200L || btnPicker2 is Checkable) {
                ClickGuard.setLastClickTime(btnPicker2, currentTimeMillis)
                pickerMedia.launch(MediaPickerParameter().max(9).requestCode(2))
            }
        }

        //以下为单纯选视频
        val btnPicker3 = requireView().findViewById<Button>(R.id.btn_picker3)
        btnPicker3.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnPicker3) > 200L || btnPicker3 is Checkable) {
                ClickGuard.setLastClickTime(btnPicker3, currentTimeMillis)
                pickerMedia.launch(MediaPickerParameter().video().min(2).max(9).requestCode(3))
            }
        }
        //以下为单纯选音频
        val btnPicker4 = requireView().findViewById<Button>(R.id.btn_picker4)
        btnPicker4.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnPicker4) > 200L || btnPicker4 is Checkable) {
                ClickGuard.setLastClickTime(btnPicker4, currentTimeMillis)
                // Audio picking takes 2 to 9 items, and its result is handled under request code
                // 4.
                pickerMedia.launch(MediaPickerParameter().audio().min(2).max(9).spanCount(1).requestCode(4))
            }
        }

        //vip1
        val btnVip1 = requireView().findViewById<Button>(R.id.btn_vip1)
        btnVip1.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnVip1) > 200L || btnVip1 is Checkable) {
                ClickGuard.setLastClickTime(btnVip1, currentTimeMillis)
                //直接选图
                pendingAction = 1
                // pendingAction has to be set before the session starts, because onAdClosed reads
                // it to choose the picker.
                beginAdSession()
            }
        }
        //vip2
        val btnVip2 = requireView().findViewById<Button>(R.id.btn_vip2)
        btnVip2.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnVip2) > 200L || btnVip2 is Checkable) {
                ClickGuard.setLastClickTime(btnVip2, currentTimeMillis)
                // Picker 2 is chosen here; launchPicker also logs the Edit event when it runs.
                pendingAction = 2
                //进入多选照片流程
                beginAdSessionIfNeeded("Edit")
            }
        }
        //vip3
        val btnVip3 = requireView().findViewById<Button>(R.id.btn_vip3)
        btnVip3.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickGuard.getLastClickTime(btnVip3) > 200L || btnVip3 is Checkable) {
                ClickGuard.setLastClickTime(btnVip3, currentTimeMillis)
                //进入选视频流程
                pendingAction = 3
                // After the ad closes, picker 3 asks for 2 to 9 videos.
                beginAdSessionIfNeeded(5)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_test
}
