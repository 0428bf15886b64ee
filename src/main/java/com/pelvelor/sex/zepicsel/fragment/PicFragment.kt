/*
 * Shows the images kept in the app's private folder as a three-column grid and lets the user
 * import, share, delete or move them out. Loading and sorting run on plain background threads that
 * fill the shared paths list. Each of these threads then posts a Runnable task to the UI thread,
 * which hands the adapter a leading placeholder entry followed by the paths, so adapter position 0
 * holds the placeholder rather than a file. Long presses offer move-out or delete, and the bottom
 * buttons share or delete the selection. EventBus RefshEvent messages switch edit mode, selection
 * and sort order, or open the picker, which may first show an ad.
 */
package com.pelvelor.sex.zepicsel.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.BaseAdFragment
import com.pelvelor.sex.zepicsel.activity.ImgPreviewActivity
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.entity.RefshEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Collections
import kotlin.concurrent.thread

class PicFragment : BaseAdFragment(), SelectionListener {

    /**
     * Registered in onAttach and launched by launchPicker; its result goes to onPickerResult.
     */
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>

    /**
     * Created in lazyLoad. It is internal so the Runnable tasks can push new lists into it;
     * touching it before lazyLoad throws UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: ImageSelectAdapter

    /**
     * Opens the image preview; a RESULT_OK on return makes onActivityResultOk reload the folder.
     */
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>

    /**
     * 1 : Sort by time desc;
     * 2 : Sort by time asc;
     * 3 : Sort by size asc;
     * 4 : Sort by size desc;
     */
    private var sortType = 1

    /**
     * Full file paths only, without the placeholder entry. Background threads rewrite it while the
     * UI tasks copy it, hence the synchronized wrapper. Removals mirror adapter.remove so a later
     * sort or copy stays in step with the grid.
     */
    internal val paths: MutableList<String> = Collections.synchronizedList(ArrayList())

    override fun getLayoutId() = R.layout.frag_pic_sel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers must be registered before the fragment is started, and onAttach runs early
        // enough for that.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            onPickerResult(result)
        }

        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResultOk(it)
        }
    }

    override fun lazyLoad() {
        adapter = ImageSelectAdapter(this)
        adapter.setOnItemLongClickListener { adapter, _, position ->
            onItemLongClick(adapter, position)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_album).let {
            // The grid has three columns.
            it.layoutManager = GridLayoutManager(mContext, 3)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.adapter = adapter
        }

        requireView().findViewById<LoadingView>(R.id.loading_view).apply {
            setPermissionBtnColor(Color.WHITE)
            setPermissionBtnBorderColor(Color.WHITE)
            // The loading view's button opens the system permission page when access is missing.
            setBtnClickListener {
                requestPermission()
            }
        }

        // 初始化底部操作按钮事件
        // share
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share).setOnClickListener {
            shareSelected()
        }

        // delete
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener {
            confirmDelete()
        }
    }

    /**
     * Reloads on every resume, so files changed while the fragment was hidden appear. Without
     * MANAGE_EXTERNAL_STORAGE it shows the no-permission state and loads nothing.
     */
    override fun onResume() {
        super.onResume()
        if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadPaths()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showNoPermission()
        }
    }

    /**
     * After returning from the permission page, it reloads only if access was granted; otherwise
     * the no-permission state stays.
     */
    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadPaths()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to the button's queue defers the launch until the current callback has finished.
        // This method is also called directly when ads are disabled, so the picker opens either
        // way.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share).post {
            launchPicker()
        }
    }


    private fun launchPicker() {
        // At most 50 items can be picked per launch.
        pickerLauncher.launch(App.instance.mediaPickerParameter
            .max(50))

    }

    fun getPathCount(): Int {
        // Once a list has been set, this count includes the leading placeholder, so it is one more
        // than the number of files.
        return adapter.itemCount
    }

    /**
     * Shows a two-item menu for the pressed entry. Returning true consumes the long press.
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, position: Int): Boolean {
        // 获取条目数据
        val item = adapter.getItem(position) as String
        // 创建弹窗
        val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(mContext)
        // 设置弹窗选项
        builder.addItems(
            arrayOf<CharSequence?>(
                "移出私密相册",
                ""
            )
        ) { dialog, which -> onMoveOption(item, dialog, which) }
        // 显示弹窗
        builder.show()
        // 拦截点击事件
        return true
    }

    /**
     * The dialog is dismissed before acting, and any index other than 0 is treated as delete.
     */
    private fun onMoveOption(item: String, dialog: DialogInterface, which: Int) {
        // 关闭弹窗
        dialog.dismiss()
        // 根据点击项处理
        when (which) {
            0 -> {
                // 移出私密相册
                moveOutOfPrivate(item)
            }

            else -> {
                // 删除
                showDeleteDialog(item)
            }
        }
    }

    /**
     * Asks before deleting a single file. The first action only closes the dialog; the second
     * deletes it.
     */
    private fun showDeleteDialog(item: String) {
        val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(mContext)
        builder.setMessage("")
        builder.addAction("") { dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, _: Int ->
            dialog.dismiss()
        }

        builder.addAction("") { dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, _: Int ->
            dialog.dismiss()
            // The file is deleted on disk first, then dropped from both the adapter and paths, so
            // the grid and the sort source agree.
            FileUtils.deleteFile(item)
            adapter.remove(item)
            paths.remove(item) // 排序时不再带回已删除的图片
            showWarningTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "")
        }

        builder.show()
    }

    /**
     * 申请权限
     */
    private fun requestPermission() {
        // Opens the permission settings page for this fragment.
        XXPermissions.startPermissionActivity(this)
    }

    /**
     * 分享选中的内容
     */
    private fun shareSelected() {
        // A single selected item goes through shareImage. Any other count, zero included, goes
        // through shareApplicationFiles with the whole selection.
        if (adapter.getSelectedItems().size == 1) {
            ShareUtils.shareImage(mContext, adapter.getSelectedItems()[0])
        } else {
            ShareUtils.shareApplicationFiles(mContext, adapter.getSelectedItems(), "分享多个视频")
        }

        // Leaves edit mode after every share, whether or not the share went through.
        clearSelection()
    }

    /**
     * Deletes every selected file after confirmation. The message shows the current selection
     * count, the first action only cancels, and the second runs the deletion.
     */
    private fun confirmDelete() {
        val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(mContext)
        builder.setMessage("确定删除选中的${adapter.getSelectedCount()}" + "")
        builder.addAction("") { dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, _: Int ->
            dialog.dismiss()
        }

        builder.addAction("") { dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, _: Int ->
            dialog.dismiss()
            // The bottom bar is hidden up front because the selection is about to be emptied.
            requireView().findViewById<LinearLayout>(R.id.ll_album_op).visibility = View.GONE
            // lifecycleScope runs on the main thread, so the loop below deletes files there while
            // the loading dialog is shown.
            lifecycleScope.launch {
                showLoading("")
                val selectedItems = adapter.getSelectedItems()
                for (item in selectedItems) {
                    FileUtils.deleteFile(item)
                    adapter.remove(item)
                    paths.remove(item)
                }
                // Dismisses the loading dialog shown at the start of the coroutine.
                refreshBase()
                clearSelection()
            }
        }
        builder.show()
    }

    private fun clearSelection() {
        // Turning edit mode off is the only step this fragment takes to end a selection.
        adapter.setEditMode(false)
    }

    private fun loadPaths() {
        // The folder read and sort run off the UI thread, and the adapter update is posted back.
        // If the fragment is detached, activity is null and the post is skipped, but paths is
        // still refreshed.
        thread {
            readPaths(App.instance.privatePath)

            activity?.runOnUiThread(LoadDataDoneTask(this))
        }
    }

    /** Refills the list from the private folder and sorts it, under the list's lock. */
    private fun readPaths(path: String) {
        // File.list() returns null when the folder is missing or unreadable. In that case paths is
        // cleared and left empty.
        val list = File(path).list()
        // Holding the lock across clear, add and sort keeps a UI task from copying a half-filled
        // or unsorted list.
        synchronized(paths) {
            paths.clear()
            list?.forEach {
                if (it.endsWith("")) {
                    // Each entry is stored as the folder path, a slash and the file name.
                    paths.add("$path/$it")
                }
            }
            sortPaths()
        }
    }

    /**
     * Moves one file from the private folder into the public pictures folder under the same name.
     * The copy is checked before the original is deleted, so a failed copy throws into the catch
     * and leaves the private file untouched.
     */
    private fun moveOutOfPrivate(item: String) {
        lifecycleScope.launch {
            showLoading("")
            try {
                val picturesDirPath = App.instance.picturesDirPath
                // 获取文件名称
                val substring = item.substring(item.lastIndexOf("/") + 1)
                val curPath = "$picturesDirPath/$substring"
                check(FileUtils.copyFile(item, curPath))
                FileUtils.deleteFile(item)
                // Asks the system media store to pick up the new public file.
                MediaUtils.refreshSystemMedia(mContext, curPath)
                refreshBase()

                adapter.remove(item)
                paths.remove(item)
                showWarningTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "")
            } catch (e: Exception) {
                // On failure the loading dialog is closed and a tip is shown; the adapter and
                // paths are left unchanged.
                e.printStackTrace()
                refreshBase()
                showWarningTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "")
            }
        }
    }

    internal fun refreshBase() {
        // Only dismisses the loading dialog; it does not reload any data.
        dismissLoadingDialog()
    }


    private fun onPickerResult(result: MediaPickerResult) {
        // A cancelled pick does nothing. Otherwise the copying runs on a background thread behind
        // the loading dialog.
        if (result.isPicker) {
            showLoading("")
            thread {
                val selected = result.data
                val path = App.instance.privatePath
                for (item in selected) {
                    // Each picked file is copied into the private folder under its own name.
                    // MediaUtils.deleteMedia on the original runs only if the copy succeeds.
                    if (FileUtils.copyFile(item.path, (path + "/" + item.name + ""))) {
                        // 添加到媒体库
                        MediaUtils.deleteMedia(mContext, item.path)
                    }
                    // 查询所有路径
                    val paths = FileUtils.getImagePaths(App.instance.appPicturesPath)
                    // This scan of appPicturesPath runs once for every picked item, even when its
                    // copy failed. It deletes every file there with the same name, along with its
                    // media entry.
                    for (p in paths) {
                        if (File(p).name == item.name) {
                            FileUtils.deleteFile(p)
                            MediaUtils.deleteMedia(mContext, p)
                            Log.i("8989", "init: " + item.name + "path:" + p)
                        }
                    }
                }
                // The whole folder is re-read rather than the new files appended, so imports are
                // sorted together with existing files under the lock.
                readPaths(path)

                // RefreshPathsTask both closes the loading dialog and pushes the new list.
                activity?.runOnUiThread(RefreshPathsTask(this))
            }
        }
    }

    private fun onActivityResultOk(result: ActivityResult) {
        // Only RESULT_OK from the preview triggers a reload; any other result leaves the grid as
        // it is.
        if (result.resultCode == RESULT_OK) {
            loadPaths()
        }
    }

    private fun sortPaths() {
        // Lists of zero or one entry are not sorted, and a sortType outside 1–4 leaves the order
        // unchanged.
        when (sortType) {
            1 -> if (paths.size > 1) {
                paths.sortWith(ModifiedTimeDescComparator())
            }

            2 -> if (paths.size > 1) {
                paths.sortWith(ModifiedTimeAscComparator())
            }

            3 -> if (paths.size > 1) {
                paths.sortWith(FileSizeAscComparator())
            }

            4 -> if (paths.size > 1) {
                paths.sortWith(FileSizeDescComparator())
            }
        }
    }

    /**
     * Choosing the current order returns at once without re-sorting. Otherwise sortType is updated
     * on the UI thread, the sort runs on a background thread, and OrderedPathsTask refreshes the
     * adapter.
     */
    private fun setSortOrder(order: Int) {
        if (sortType == order) return
        sortType = order
        thread {
            sortPaths()

            activity?.runOnUiThread(OrderedPathsTask(this))
        }
    }

    override fun onSelectionCountChanged(count: Int) {
        // The bottom operation bar shows only while at least one item is selected.
        requireView().findViewById<LinearLayout>(R.id.ll_album_op).visibility =
            if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * EventBus delivers on the main thread. Types 0–2 enter edit mode, select all, or clear; 3–6
     * map to sort types 1–4 (time desc, time asc, size asc, size desc); 7 opens the picker. A null
     * event or any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fraRefsh(refshEvent: RefshEvent?) {
        when (refshEvent?.type) {
            0 -> {
                adapter.setEditMode(true)
            }

            1 -> {
                adapter.selectAll()
            }

            2 -> clearSelection()
            3 -> {
                setSortOrder(1)
            }

            4 -> {
                setSortOrder(2)
            }

            5 -> {
                setSortOrder(3)
            }

            6 -> {
                setSortOrder(4)
            }

            7 -> {
                if (!AdConfig.adEnabled) {
                    onAdClosed()
                } else
                    showAd()
            }
        }
    }

    /**
     * 点击事件
     *
     * @param position 位置
     */
    override fun onItemClicked(position: Int) {
        // Position 0 is the placeholder, so it opens the picker, through an ad when ads are
        // enabled.
        if (position == 0) {
            if (!AdConfig.adEnabled) {
                onAdClosed()
            } else
                showAd()
        } else {
            val list = adapter.data
            // Dropping the placeholder shifts indexes by one: tapping adapter position 3 opens the
            // file at index 2 of this list. The subList view is copied into an ArrayList before it
            // goes into the intent.
            val sub = list.subList(1, adapter.data.size)
            previewLauncher.launch(
                ImgPreviewActivity.launcher.createIntent(
                    mContext, ArrayList(sub),
                    position - 1
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
