/*
 * Shows the device's images in a three-column grid ordered by size, and lets the user select and
 * delete them. init wires everything together: it loads images through MediaUtils when storage
 * permission is held, and otherwise shows a prompt whose button opens the system permission
 * screen, with handleSystemPermissionBack reloading once access is granted. The size radio group
 * re-sorts the loaded list in memory, while sortOrder keeps the chosen order for later queries.
 * "多选" switches the adapter and top bar into select mode, and deletion removes each selected file
 * and entry before opening CleancompletedActivity. A FinishEvent on the event bus closes the
 * screen.
 */
package com.pelvelor.sex.zepicsel.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.utils.MediaUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.adapter.MediaSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import kotlinx.android.synthetic.main.activity_clear_size.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class ClearSizeActivity : BaseAdActivity(), SelectionListener {
    private lateinit var mAdapter: MediaSelectAdapter
    private lateinit var mTurnPreview: ActivityResultLauncher<Intent>
    /**
     * Passed to MediaUtils.loadImages as the query sort, and updated by orderBy, so a reload after
     * preview keeps the order the user picked.
     */
    private var sortOrder = "_size desc"
    override fun getLayoutId(): Int {
        return R.layout.activity_clear_size
    }

    /**
     * Snapshot of the selection size, taken when the delete button is tapped and sent to the
     * completion screen as "num".
     */
    private var selectedCount = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(event: FinishEvent) {
        finish()
    }

    private fun loadData() {
        // The result replaces the adapter list wholesale, and the empty view is attached after it
        // so that an empty result shows "暂无图片".
        MediaUtils.loadImages(mContext, sort = sortOrder, onResult = {

            loading_view.hide()
            mAdapter.setList(it)
            mAdapter.setEmptyView(createEmptyView())
        })

    }

    private fun orderBy(isDesc: Boolean) {
        // The copy is sorted and handed back through setList, so the adapter's own list is never
        // reordered in place. With no data the method returns before any loading dialog appears.
        val data = ArrayList(mAdapter.data)
        if (data.isEmpty()) {
            return
        }
        // lifecycleScope runs on the main dispatcher, so the loading dialog wraps the sort but the
        // sort itself still runs on the main thread.
        lifecycleScope.launch {
            showLoadingNotCancelable("")
            if (isDesc) {
                sortOrder = "_size desc"
                if (data.size > 1) {
                    data.sortWith(SizeDescComparator())
                }
            } else {
                sortOrder = "_size asc"
                if (data.size > 1) {
                    data.sortWith(SizeAscComparator())
                }
            }
            dismissLoadingDialog()
            mAdapter.setList(data)
        }
    }

    private fun initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The edit-mode cancel button reuses R.id.multiSelect, because the bar is rebuilt on each
        // mode switch rather than toggled.
        topBar.addRightTextButton("多选", R.id.multiSelect).apply {
            setTextColor(Color.parseColor("#DFF596"))
            setOnClickListener {
                enterEditMode()
            }
        }
    }

    private fun enterEditMode() {
        // 进入编辑状态
        mAdapter.setSelectMode(true)
        // Both sides are cleared first so that the back and "多选" buttons do not remain beside "全选"
        // and "取消".
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        topBar.addLeftTextButton("全选", R.id.topbar_left_all).apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.text_color_white))
            setOnClickListener {
                mAdapter.selectAll()
            }
        }
        topBar.addRightTextButton("取消", R.id.multiSelect).setOnClickListener {
            exitEditMode()
        }
    }

    private fun exitEditMode() {
        // 退出编辑状态
        mAdapter.setSelectMode(false)
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        // Rebuilds the back button and "多选" on the now empty sides.
        initTopBar()
    }

    private fun createEmptyView(): View {
        val view = TextView(mContext)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.textSize = 20f
        view.text = "暂无图片"
        view.textColor = Color.LTGRAY
        view.gravity = Gravity.CENTER
        view.paint.isFakeBoldText = true
        return view
    }

    private fun hasStoragePermission(): Boolean {
        // Either all-files access or the older write permission is enough to load images.
        return (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun init() {
        topBar.setTitle("大小图清理")
        initTopBar()
        registerEventBus()
        // Must be registered here in init, before the activity is started. When the preview
        // returns RESULT_OK, the whole list is reloaded to pick up what changed there.
        mTurnPreview = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadData()
            }
        }
        mAdapter = MediaSelectAdapter(this)
        recycler_img.layoutManager = GridLayoutManager(mContext, 3)
        (recycler_img.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_img.adapter = mAdapter
        rg_size.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_size_desc -> {
                    orderBy(true)
                }
                R.id.rb_size_asc -> {
                    orderBy(false)
                }
            }
        }
        iv_delete.setOnClickListener {
            selectedCount = mAdapter.getSelectedCount()
            QMUIDialog.MessageDialogBuilder(mContext).run {
                setMessage("确定删除选中的${mAdapter.getSelectedCount()}张图片？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    lifecycleScope.launch {
                        // 显示进度条
                        showLoadingNotCancelable("")
                        // Sums the size field of each deleted item, so sizes 1000 and 3000 give
                        // 4000, sent as "size".
                        var rmSize = 0.toLong()
                        // Each item is removed from the adapter and counted whatever deleteMedia
                        // does, one item at a time on the main thread.
                        for (item in mAdapter.getSelectedItems()) {
                            rmSize += item.size
                            MediaUtils.deleteMedia(mContext, item.path)
                            // 从Adapter中移除对应数据
                            mAdapter.remove(item)
                        }
                        // 关闭进度条
                        dismissLoadingDialog()
                        // 退出多选状态
                        exitEditMode()
                        startActivity<CleancompletedActivity>("num" to selectedCount, "size" to rmSize)
                    }
                }
                show()
            }
        }
        loading_view.setPermissionBtnColor(Color.WHITE)
        loading_view.setPermissionBtnBorderColor(Color.WHITE)
        loading_view.setBtnClickListener {
            XXPermissions.startPermissionActivity(this)
        }
        if (hasStoragePermission()) {
            loadData()
        } else {
            loading_view.showNoPermission()
        }
    }

    /**
     * 选择数量变化
     */
    override fun onSelectionCountChanged(count: Int) {
        // The delete button is visible only while at least one item is selected.
        iv_delete.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * 查看图片
     */
    override fun onItemClicked(position: Int) {
        // Every loaded path is passed, not only the selected ones, so position indexes straight
        // into the preview's list.
        val imgPaths = ArrayList<String>()
        mAdapter.data.forEach {
            imgPaths.add(it.path)
        }
        mTurnPreview.launch(
            ImgPreviewActivity.createIntent(mContext, imgPaths, position)
        )
    }

    /**
     * 系统权限请求处理
     */
    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        // Loading restarts only if permission was granted; otherwise the no-permission view stays.
        val allow = hasStoragePermission()
        if (allow) {
            loading_view.showLoading()
            loadData()
        }
    }
}
