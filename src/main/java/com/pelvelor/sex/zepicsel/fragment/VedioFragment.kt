/*
 * Shows a three-column grid of the videos kept in the app's private video folder and lets the user
 * import, preview, share, delete, sort and move them back out. Picked videos are copied into the
 * private folder on a worker thread, and then the folder is re-read into imagePaths. imagePaths
 * holds the sorted full paths and is shared between worker threads and the main thread. Each
 * adapter refresh hands over a fresh copy with a placeholder entry at index 0, which acts as the
 * add tile. Edit mode, select-all, sort order and the picker are driven by RefshEvent types
 * received on the main thread.
 */
package com.pelvelor.sex.zepicsel.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.ads.BaseAdFragment
import com.pelvelor.sex.zepicsel.entity.RefshEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Collections
import kotlin.concurrent.thread

class VedioFragment : BaseAdFragment(), SelectionListener {

    /** 视频适配器 */
    private lateinit var mAdapter: ImageSelectAdapter

    /** 视频选择启动器 */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    /**
     * Full paths of the private videos, sorted, without the placeholder; synchronized because
     * readPaths and orderData work on it from plain threads while deletions remove from it on the
     * main thread.
     */
    private val imagePaths: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Starts at 1, so the first load is newest first; only orderData changes it, and only to a
     * different value.
     */
    private var sortType = 1

    override fun getLayoutId(): Int {
        return R.layout.frag_vedio_sel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both launchers are registered here because registerForActivityResult must be called before
     * the fragment reaches the started state.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //注册相册选择
        mPickerImg = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                showLoading("")
                // Copying and deleting run on a plain thread so file I/O stays off the main
                // thread; the loading dialog shown just before is dismissed in the UI callback
                // below.
                thread {
                    val privateImagePath = App.getInstance().privateVideoPath
                    //进行复制,删除原文件
                    for (mediaPickerData in result.data) {
                        var copyFile = FileUtils.copyFile(
                            mediaPickerData.path,
                            privateImagePath + "/" + mediaPickerData.name + ""
                        )
                        // The source is deleted only when the copy reports success, so a failed
                        // copy leaves the original in place.
                        if (copyFile) {
                            FileUtils.deleteFile(mediaPickerData.path)
                        }
                        // For every picked item, the app pictures folder is scanned again; any
                        // file there whose name matches the picked name is deleted and also
                        // removed through MediaUtils.deleteMedia.
                        val parentPaths =
                            FileUtils.getImagePaths(App.getInstance().appPicturesPath)
                        for (path in parentPaths) {
                            if (File(path).name == mediaPickerData.name) {
                                FileUtils.deleteFile(path)
                                MediaUtils.deleteMedia(mContext, path)
                            }
                        }
                    }

                    // The list is rebuilt from what is actually in the folder rather than by
                    // appending the picked items, so it comes back sorted by the current sortType.
                    readPaths(privateImagePath)
                    // If the fragment is no longer attached, activity is null and the UI refresh
                    // is skipped, although the files have already been moved.
                    activity?.runOnUiThread {
                        dismissLoadingDialog()
                        val tempList: MutableList<String> = ArrayList()
                        // The placeholder makes adapter position 0 the add tile, so real videos
                        // start at position 1.
                        tempList.add("")
                        tempList.addAll(imagePaths)
                        mAdapter.setList(tempList)
                    }
                }
            }
        }


        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onSettingsResult(result) }
    }

    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        // After the user returns from the system permission page, data is reloaded only when
        // MANAGE_EXTERNAL_STORAGE is now granted; otherwise the loading view keeps its current
        // state.
        if (XXPermissions.isGranted(
                mActivity,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        }
    }

    override fun initViews() {
        mAdapter = ImageSelectAdapter(this)
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val builder = QMUIDialog.MenuDialogBuilder(mContext)
            val menuItems = arrayOf("移出私密相册", "")
            // Menu index 0 moves the video out of the private folder, and any other index opens
            // the delete confirmation; returning true below consumes the long press.
            builder.addItems(menuItems) { dialog, which ->
                dialog.dismiss()
                if (which == 0) {
                    moveOutOfPrivate(item)
                } else {
                    showDeleteDialog(item)
                }
            }
            builder.show()
            true
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_album).layoutManager =
            GridLayoutManager(mContext, 3)
        (requireView().findViewById<RecyclerView>(R.id.recycler_album).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recycler_album).adapter = mAdapter
        requireView().findViewById<LoadingView>(R.id.loading_view).setPermissionBtnColor(Color.WHITE)
        requireView().findViewById<LoadingView>(R.id.loading_view)
            .setPermissionBtnBorderColor(Color.WHITE)
        // The button opens the permission settings activity, and the result is handled in
        // handleSystemPermissionBack.
        requireView().findViewById<LoadingView>(R.id.loading_view)
            .setBtnClickListener { requestPermission(it) }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share).setOnClickListener {
            shareSelected(
                it
            )
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener {
            confirmDeleteSelected(
                it
            )
        }
    }

    /**
     * Called from the second action of showDeleteDialog; which is not used. The adapter and list
     * entries are removed whatever deleteFile reports.
     */
    private fun deleteItem(
        item: String,
        dialog: QMUIDialog,
        which: Int
    ) {
        dialog.dismiss()
        FileUtils.deleteFile(item)
        mAdapter.remove(item)
        imagePaths.remove(item) // 排序时不再带回已删除的视频
        showWarningTip(requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share), "")
    }

    private fun confirmDeleteSelected(
        view: View
    ) {
        val selectedCount = mAdapter.getSelectedCount()
        val builder = QMUIDialog.MessageDialogBuilder(mContext)
        builder.setMessage("确定删除选中的${selectedCount}")
        // The first action only closes the dialog; the second performs the bulk deletion.
        builder.addAction("") { dialog: QMUIDialog, _: Int ->
            dialog.dismiss()
        }
        builder.addAction("") { dialog: QMUIDialog, _: Int ->
            dialog.dismiss()
            // 隐藏操作栏
            val llAlbumOp: LinearLayout = requireView().findViewById(R.id.ll_album_op)
            llAlbumOp.visibility = View.GONE
            // The coroutine runs on the main dispatcher and has no suspension point, so all
            // deletions happen on the main thread before the loading dialog is dismissed.
            lifecycleScope.launch {
                showLoading("")
                // getSelectedItems is evaluated once, when the loop starts.
                for (it in mAdapter.getSelectedItems()) {
                    FileUtils.deleteFile(it)
                    mAdapter.remove(it)
                    imagePaths.remove(it)
                }

                dismissLoadingDialog()
                // Leaving edit mode after deleting clears the selection state.
                resetAdapterSelection()
            }
        }.show()
    }

    private fun shareSelected(
        view: View
    ) {
        // Exactly one selection goes through shareImage with that single path; any other count,
        // zero included, passes the whole list to shareApplicationFiles. Edit mode is left
        // afterwards either way.
        if (mAdapter.getSelectedItems().size == 1) {
            ShareUtils.shareImage(mContext, mAdapter.getSelectedItems()[0])
        } else {
            ShareUtils.shareApplicationFiles(
                mContext,
                mAdapter.getSelectedItems(), "分享多个视频"
            )
        }
        resetAdapterSelection()
    }

    private fun requestPermission(v: View) {
        XXPermissions.startPermissionActivity(this)
    }


    private fun showDeleteDialog(item: String) {
        // The first action cancels, and the second hands the item, dialog and index to deleteItem.
        val builder = QMUIDialog.MessageDialogBuilder(mContext)
        builder.setMessage("")
        builder.addAction("") { dialog: QMUIDialog, which: Int -> dialog.dismiss() }
        builder.addAction("") { dialog: QMUIDialog, which: Int -> deleteItem(item, dialog, which) }
            .show()
    }


    /** Refills the list from the private folder and sorts it, under the list's lock. */
    private fun readPaths(privateVideoPath: String) {
        // list() returns null when the path is not a readable directory, in which case the list is
        // left empty after clearing.
        val files = File(privateVideoPath).list()
        // With no explicit mutex, the synchronized list uses itself as its lock, so clear, refill
        // and sort form one step for any code that takes the same lock.
        synchronized(imagePaths) {
            imagePaths.clear()
            if (files != null) {
                for (file in files) {
                    if (file.startsWith("")) {
                        // Entries are stored as folder plus "/" plus name, the same form that
                        // deleteItem and moveOutOfPrivate remove from the list.
                        imagePaths.add("$privateVideoPath/$file")
                    }
                }
            }
            sortByCurrentOrder()
        }
    }

    private fun loadData() {
        // 在后台线程加载图片
        thread {
            // Runs on a new thread each time; overlapping calls each clear and refill the list
            // under its lock.
            readPaths(App.getInstance().privateVideoPath)
            activity?.runOnUiThread {
                // The safe call on view skips hiding the loading view when the fragment's view is
                // already gone.
                view?.findViewById<LoadingView>(R.id.loading_view)?.hide()
                val tempList: MutableList<String> = ArrayList()
                tempList.add("")
                // addAll copies through the synchronized list's toArray, which takes the list's
                // lock, so the copy sees the list either before or after a refill.
                tempList.addAll(imagePaths)
                mAdapter.setList(tempList)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from disk when permission is granted, so changes made elsewhere
        // show up; otherwise the no-permission state is shown.
        if (XXPermissions.isGranted(
                mActivity,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            requireView().findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view).showNoPermission()
        }
    }

    private fun moveOutOfPrivate(item: String) {
        lifecycleScope.launch {
            showLoading("")
            try {
                var destinationDir: String = App.getInstance().videoPath.toString()

                // Example: "/p/private/clip.mp4" yields "clip.mp4", which is appended to the
                // public video folder path.
                val substring = item.substring(item.lastIndexOf("/") + 1)
                destinationDir += "/$substring"
                //移出私密目录
                check(FileUtils.copyFile(item, destinationDir))
                FileUtils.deleteFile(item)
                // The destination is refreshed in the system media only after the private copy has
                // been deleted.
                MediaUtils.refreshSystemMedia(mContext, destinationDir)

                dismissLoadingDialog()
                mAdapter.remove(item)
                imagePaths.remove(item)

                showWarningTip(
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share),
                    ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoadingDialog()
                showWarningTip(
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share),
                    ""
                )
            }
        }
    }

    private fun sortByCurrentOrder() {
        // Lists of zero or one entry are left as they are, and a sortType outside 1 to 4 leaves
        // the order unchanged. Inside readPaths this runs under the list's lock; from orderData it
        // runs on a worker thread.
        if (imagePaths.size > 1) {
            when (sortType) {
                //1-修改时间降序,2-修改时间升序,3-文件大小升序,4-文件大小降序,
                1 -> imagePaths.sortWith(ModifiedTimeDescComparator())

                2 -> imagePaths.sortWith(ModifiedTimeAscComparator())

                3 -> imagePaths.sortWith(FileSizeAscComparator())

                4 -> imagePaths.sortWith(FileSizeDescComparator())
            }
        }
    }

    /**
     * 页面返回结果为成功时重新加载数据
     */
    private fun onSettingsResult(result: ActivityResult) {
        // Any other result code, including cancel, leaves the list unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    /**
     * 根据事件类型执行相应的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fraRefsh(event: RefshEvent?) {
        // A null event or an unlisted type does nothing; types 3 to 6 map to sortType 1 to 4.
        when (event?.type) {
            0 -> {
                // 进入编辑模式
                mAdapter.setEditMode(true)
            }

            1 -> {
                // 全选
                mAdapter.selectAll()
            }

            2 -> {
                // 退出编辑模式
                mAdapter.setEditMode(false)
            }

            3 -> {
                orderData(1)
            }

            4 -> {
                orderData(2)
            }

            5 -> {
                orderData(3)
            }

            6 -> {
                orderData(4)
            }

            7 -> {
                // The same branch as a click on position 0: the picker opens directly when ads are
                // disabled, and otherwise showAd is called.
                if (!AdConfig.adEnabled) {
                    launchPickerDelayed()
                } else {
                    showAd()
                }
            }
        }
    }

    private fun resetAdapterSelection() {
        mAdapter.setEditMode(false)
    }

    private fun orderData(order: Int) {
        // Re-selecting the current order returns early, with no re-sort and no adapter refresh.
        if (sortType == order) return
        sortType = order
        thread {
            sortByCurrentOrder()
            activity?.runOnUiThread {
                val tempList: MutableList<String> = ArrayList()
                tempList.add("")
                tempList.addAll(imagePaths)
                mAdapter.setList(tempList)
            }
        }
    }

    /** 定义比较器：根据文件修改时间降序[文件修改时间晚的排在前] */
    private class ModifiedTimeDescComparator : Comparator<String?> {

        /**
         * The arguments are swapped to get descending order. With o1 modified at 100 and o2 at
         * 200, time1=200 and time2=100, so the result is positive and o1 goes after o2. An empty
         * or missing path counts as 0, so it sorts as the oldest.
         */
        override fun compare(o1: String?, o2: String?): Int {
            // 从新到老
            val time1 = if (o2!!.isNotEmpty() && File(o2).exists()) File(o2).lastModified() else 0L
            val time2 = if (o1!!.isNotEmpty() && File(o1).exists()) File(o1).lastModified() else 0L
            return time1.compareTo(time2)
        }
    }

    /** 定义比较器：根据文件修改时间升序[文件修改时间早的排在前] */
    private class ModifiedTimeAscComparator : Comparator<String?> {

        /**
         * In natural order, a missing or empty path has time 0 and lands first.
         */
        override fun compare(o1: String?, o2: String?): Int {
            // 从老到新
            val time1 = if (o1!!.isNotEmpty() && File(o1).exists()) File(o1).lastModified() else 0L
            val time2 = if (o2!!.isNotEmpty() && File(o2).exists()) File(o2).lastModified() else 0L
            return time1.compareTo(time2)
        }
    }

    /** 定义比较器：根据文件大小升序[文件小的排在前] */
    private class FileSizeAscComparator : Comparator<String?> {

        /**
         * A missing or empty path has size 0 and sorts before every real file.
         */
        override fun compare(o1: String?, o2: String?): Int {
            // 从小到大
            val size1 = if (o1!!.isNotEmpty() && File(o1).exists()) File(o1).length() else 0L
            val size2 = if (o2!!.isNotEmpty() && File(o2).exists()) File(o2).length() else 0L
            return size1.compareTo(size2)
        }
    }

    /** 定义比较器：根据文件大小降序[文件大的排在前] */
    private class FileSizeDescComparator : Comparator<String?> {

        /**
         * The arguments are swapped. With o1 of length 10 and o2 of length 30, size1=30 and
         * size2=10, so the result is positive and the larger o2 comes first.
         */
        override fun compare(o1: String?, o2: String?): Int {
            // 从大到小
            val size1 = if (o2!!.isNotEmpty() && File(o2).exists()) File(o2).length() else 0L
            val size2 = if (o1!!.isNotEmpty() && File(o1).exists()) File(o1).length() else 0L
            return size1.compareTo(size2)
        }
    }


    private fun launchPicker() {
        // The parameter from App is limited to 50 items in video mode; results arrive in the
        // callback registered in onAttach.
        mPickerImg.launch(
            App.getInstance().mediaPickerParameter.max(50).video()
        )
    }

    /**
     * 条目点击事件
     */
    override fun onItemClicked(position: Int) {
        // Position 0 is the placeholder add tile. Any other position opens the preview with the
        // stored path, and the file name is used as the title.
        if (position == 0) {
            if (!AdConfig.adEnabled) {
                launchPickerDelayed()
            } else {
                showAd()
            }
        } else {
            PreviewVideoActivity.start(
                mActivity,
                MediaPickerPreviewParameter()
                    .path(mAdapter.getItem(position))
                    .title(File(mAdapter.getItem(position)).name)
            )
        }
    }

    /**
     * 选择状态变化回调
     */
    override fun onSelectionCountChanged(selectedCount: Int) {
        // 当选中数量大于0时显示操作栏，否则隐藏
        val llAlbumOp: LinearLayout = requireView().findViewById(R.id.ll_album_op)
        if (selectedCount > 0) {
            llAlbumOp.visibility = View.VISIBLE
        } else {
            llAlbumOp.visibility = View.GONE
        }
    }

    /**
     * The count includes the placeholder, so after a load it is the number of videos plus one.
     */
    fun getItemCount(): Int {
        return mAdapter.itemCount
    }

    override fun launchPickerDelayed() {
        super.launchPickerDelayed()
        // post queues launchPicker on the main thread's message queue, so the picker opens after
        // the work already pending there, not immediately.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_share)
            .post({ launchPicker() })
    }
}
