/*
 * Shows groups of similar images, lets the user pick and delete some of them, and then opens a
 * completion screen with how many were removed and their total size. Grouping, reloading and
 * pruning all go through SimilarityUtils, whose results land in ResembleGroupAdapter through
 * setList. The adapter calls back here on selection changes and image taps. The top bar switches
 * between a normal mode and an edit mode with select-all and cancel. Loading starts only once
 * storage permission is granted, either at startup or after returning from the system permission
 * screen.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.doris.media.picker.utils.MediaUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.ResembleGroupAdapter
import com.pelvelor.sex.zepicsel.entity.ClearResembleModel
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.SimilarityUtils
import kotlinx.android.synthetic.main.activity_clear_resemble.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File
import kotlin.concurrent.thread

/**
 * Receives the adapter's selection and tap callbacks, and finishes itself when a FinishEvent is
 * posted.
 */
@SuppressLint("SetTextI18n")
class ClearResembleActivity : BaseAdActivity() , ResembleGroupAdapter.Listener{
    override fun getLayoutId() = R.layout.activity_clear_resemble
    /**
     * Captured when deletion starts, before the list is replaced, so the completion screen gets
     * the number actually deleted.
     */
    private var selectedCount = 0
    private lateinit var adapter: ResembleGroupAdapter
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>
    /**
     * Starts at 1, so choosing option 1 before any other choice returns early and leaves the list
     * in its loaded order.
     */
    private var sortOrder = 1

    /**
     * Called from init, after the permission screen and after a successful preview. The UI work is
     * wrapped in runOnUiThread, so the result is applied on the main thread whichever thread the
     * callback uses. The spinner and tip are hidden and the group count is shown with the 组
     * suffix.
     */
    private fun loadData() {
        SimilarityUtils.loadData { groups ->
            runOnUiThread {
                ivloging.visibility = View.INVISIBLE
                lodingtip.visibility = View.INVISIBLE
                adapter.setList(groups.toCollection(ArrayList()))
                tv_group_count.text = "${groups.size}组"
            }
        }
    }

    // 1 = newest first, 2 = oldest first
    private fun orderData(order: Int) {
        // Selecting the order already in effect does nothing, which also avoids a needless
        // file-system pass.
        if (sortOrder == order) return
        sortOrder = order

        // The groups are copied with their imgs lists, so the background sort never touches the
        // lists the adapter is reading; the adapter gets the sorted copies.
        val groups = adapter.data.map { group -> ClearResembleModel().apply { imgs.addAll(group.imgs) } }
        // Each comparison reads lastModified from disk, so the sort runs off the main thread. For
        // example, three images with times 300, 100 and 200 become 300, 200, 100 for order 1 and
        // 100, 200, 300 for order 2.
        thread {
            for (group in groups) {
                if (sortOrder == 1){
                    // Groups with zero or one image are left as they are.
                    if (group.imgs.size > 1){
                        group.imgs.sortByDescending { File(it).lastModified() }
                    }
                } else {
                    if (group.imgs.size > 1){
                        group.imgs.sortBy { File(it).lastModified() }
                    }
                }
            }
            // The adapter may only be updated on the main thread.
            runOnUiThread {
                adapter.setList(groups)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showOrderMenu(view : View){
        // Inflated without a parent, because the popup hosts the view.
        val myView = LayoutInflater.from(mContext).inflate(R.layout.layout_category_menu, null)
        val timeMenu = QMUIPopups.popup(mContext, QMUIDisplayHelper.dp2px(mContext, 140))
            .edgeProtection(0).borderWidth(0)
            .arrow(false).preferredDirection(QMUIPopup.DIRECTION_BOTTOM).view(myView)
            .skinManager(com.qmuiteam.qmui.skin.QMUISkinManager.defaultInstance(mContext))
            .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)

        myView.findViewById<TextView>(R.id.tv_menu_time_desc).setOnClickListener {
            timeMenu.dismiss()
            // Posted on the anchor view, so the re-sort starts on the main thread 200 ms after
            // dismiss is called.
            view.postDelayed({ orderData(1) }, 200)
        }
        myView.findViewById<TextView>(R.id.tv_menu_time_asc).setOnClickListener {
            timeMenu.dismiss()
            view.postDelayed({ orderData(2) }, 200)
        }
        // Both check marks are hidden first and then only the one matching sortOrder is shown. Any
        // other value leaves both hidden.
        myView.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.GONE
        myView.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.GONE

        when(sortOrder){
            1 -> myView.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.VISIBLE
            2 -> myView.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.VISIBLE
        }
        timeMenu.show(view)
    }

    private fun initNormalTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // In normal mode, back finishes the screen and the right text button enters edit mode.
        topBar.addRightTextButton("多选", 2131231810).setOnClickListener { enterEditMode() }
    }

    private fun enterEditMode() {
        // The adapter switches mode before the bar is rebuilt with select-all on the left and
        // cancel on the right.
        adapter.setEditMode(true)
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        val selectAllButton = topBar.addLeftTextButton("全选", 2131231807)
        selectAllButton.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        selectAllButton.setOnClickListener { adapter.selectAll() }
        topBar.addRightTextButton("取消", 2131231810).setOnClickListener { exitEditMode() }
    }

    private fun exitEditMode() {
        adapter.setEditMode(false)
        // Both sides are cleared before initNormalTopBar adds its buttons; otherwise the normal
        // buttons would stack beside the edit ones.
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        initNormalTopBar()
    }

    /**
     * Either permission counts as access: all-files access or the legacy write permission.
     */
    private fun hasStoragePermission(): Boolean = XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE) ||
            XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)

    override fun onSelectionChanged(count: Int) {
        // The delete icon is visible only while at least one image is selected.
        iv_delete.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        // If permission is still missing, the loading view is left as it was.
        if (hasStoragePermission()) {
            loading_view.hide()
            ivloging.visibility = View.VISIBLE
            lodingtip.visibility = View.VISIBLE
            loadData()
        }
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(data: FinishEvent) {
        finish()
    }

    override fun init() {
        topBar.setTitle("相似图片")
        initNormalTopBar()

        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result code keeps the current list.
            if (it.resultCode == RESULT_OK) {
                loadData()
            }
        }

        adapter = ResembleGroupAdapter(this)
        recycler_img.layoutManager = LinearLayoutManager(mContext)
        (recycler_img.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_img.adapter = adapter

        Glide.with(mActivity).load(R.mipmap.loading).into(ivloging)

        qib_order.setOnClickListener { showOrderMenu(qib_order) }

        iv_delete.setOnClickListener {
            // The message includes the current selected count, for example "确定删除选中的3张图片？" for
            // three images.
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(mContext).setMessage("确定删除选中的${adapter.getSelectedCount()}张图片？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // lifecycleScope runs on the main dispatcher and is cancelled when the
                    // activity is destroyed. Each file's size is added before it is deleted, since
                    // it can't be read afterwards. For example, files of 1.5 MB and 0.5 MB give a
                    // deletesize of 2 MB.
                    lifecycleScope.launch {
                        setProgressText("")
                        var deletesize = 0L
                        selectedCount = adapter.getSelectedCount()
                        for (path in adapter.getSelectedImages()) {
                            deletesize += FileUtils.getFileSize(File(path))
                            MediaUtils.deleteMedia(mContext, path)
                        }
                        // Returns the groups with the deleted paths removed. The loading dialog,
                        // edit mode and list are then reset before the completion screen opens
                        // with num and size.
                        SimilarityUtils.removeMissingImages {
                            dismissLoadingDialog()
                            exitEditMode()
                            adapter.setList(it.toCollection(ArrayList()))
                            startActivity<CleancompletedActivity>(
                                "num" to selectedCount,
                                "size" to deletesize
                            )
                        }
                    }
                }.show()
        }

        loading_view.apply {
            setPermissionBtnColor(Color.WHITE)
            setPermissionBtnBorderColor(Color.WHITE)
            // The button opens XXPermissions' settings page. Returning from it is handled in
            // handleSystemPermissionBack.
            setBtnClickListener { XXPermissions.startPermissionActivity(this@ClearResembleActivity) }
            if (hasStoragePermission()) {
                hide()
                ivloging.visibility = View.VISIBLE
                lodingtip.visibility = View.VISIBLE
                loadData()
            } else {
                showNoPermission()
            }
        }
    }

    override fun onImageClicked(groupPos: Int, imgPos: Int) {
        // The preview gets the whole group's image list and starts at the tapped index. A
        // RESULT_OK on return triggers a reload.
        val group = adapter.getItem(groupPos) as ClearResembleModel
        previewLauncher.launch(ImgPreviewActivity.createIntent(mContext, group.imgs, imgPos))
    }
}
