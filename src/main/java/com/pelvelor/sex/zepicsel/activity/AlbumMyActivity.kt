/*
 * Shows the images of one album folder in a three-column grid, and lets the user add images
 * through a media picker, preview them, share or delete a selection, and change the sort order.
 * init reads the FolderModel extra, registers the picker and preview result launchers, and wires
 * the grid and buttons. It loads data only when the all-files storage permission is granted.
 * loadData reads paths on a worker thread into imagePaths, sorts them by sortType, and gives the
 * adapter a list with a placeholder first, so position 0 is the add tile and the image at index n
 * sits at position n+1. Re-sorting reuses imagePaths without reading the disk again, so deletions
 * must also remove paths from it.
 */
package com.pelvelor.sex.zepicsel.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.widget.LoadingView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.ImageSelectAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.io.File
import kotlin.concurrent.thread

/**
 * Also serves as the adapter's SelectionListener, receiving item taps and selection-count changes.
 */
class AlbumMyActivity : BaseAdActivity(), SelectionListener {
    /**
     * Launched from openPickerWhenReady; its result copies the picked files into the album folder.
     */
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Opens ImgPreviewActivity; only a RESULT_OK return triggers a full reload.
     */
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>
    /**
     * Set in init from the "Model" extra; img is the folder scanned for images, and name gives the
     * copy target and the title.
     */
    private lateinit var folderModel: FolderModel
    /**
     * Sorted image paths without the placeholder; every re-sort starts from this list, so it has
     * to follow adds and deletes.
     */
    private val imagePaths = ArrayList<String>()
    private lateinit var adapter: ImageSelectAdapter
    /**
     * Read by sortData and showSortMenu; a value outside 1 to 4 leaves the paths in the order they
     * were read.
     */
    private var sortType = 1 // 1:时间倒序 2:时间正序 3:大小正序 4:大小倒序

    /**
     * Clears the cached paths at once, then refills and sorts them on a worker thread, and updates
     * views only on the UI thread.
     */
    private fun loadData() {
        imagePaths.clear()
        thread {
            // The folder scan runs here, off the main thread.
            val list = FileUtils.getImagePaths(folderModel.img)
            imagePaths.addAll(list)
            
            // 根据当前排序类型对加载的数据进行排序
            sortData()
            
            // Closes any loading dialog, such as the one the picker result shows, and hides the
            // in-page loading view shown at first load.
            runOnUiThread {
                dismissLoadingDialog()
                findViewById<LoadingView>(R.id.loading_view).hide()
                // The leading placeholder takes position 0 for the add tile, so three images give
                // the adapter four entries.
                val list2: MutableList<String> = ArrayList()
                list2.add("")
                list2.addAll(imagePaths)
                adapter.setList(list2)
            }
        }
    }
    
    /**
     * Sorts imagePaths in place by modification time or byte length, and leaves lists of zero or
     * one path untouched. File attributes are read on every comparison. A missing file reports 0
     * for both, so it sorts as the oldest and the smallest.
     */
    private fun sortData() {
        when (sortType) {
            1 -> { // 时间倒序
                if(imagePaths.size>1){
                    imagePaths.sortByDescending { File(it).lastModified() }
                }
            }
            2 -> { // 时间正序
                if(imagePaths.size>1){
                    imagePaths.sortBy { File(it).lastModified() }
                }
            }
            3 -> { // 大小正序
                if(imagePaths.size>1){
                    imagePaths.sortBy { File(it).length() }
                }
            }
            4 -> { // 大小倒序
                if(imagePaths.size>1){
                    imagePaths.sortByDescending { File(it).length() }
                }
            }
        }
    }

    /**
     * Position 0 is the add tile. For other taps the placeholder is dropped, so the preview index
     * is the position minus one: tapping position 3 opens the image at index 2.
     */
    override fun onItemClicked(position: Int) {
        if (position == 0) {
            requestPicker() // 点击添加按钮
        } else {
            // 点击图片显示大图
            val subList = adapter.data.subList(1, adapter.data.size)
            // subList is a view of the adapter data; the new ArrayList detaches it before it goes
            // into the intent.
            val arrayList = ArrayList(subList)
            previewLauncher.launch(ImgPreviewActivity.createIntent(mContext, arrayList, position - 1))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_album
    }

    override fun init() {
        // Finishes at once when the extra is missing, because every later step needs folderModel.
        val extraModel = intent.getParcelableExtra<FolderModel>("Model")
        if(extraModel==null){
            finish()
            return
        }
        folderModel = extraModel
        // A result that isn't a pick is ignored. Otherwise each picked file is copied one by one
        // with a 100 ms pause, and then loadData reads the folder again.
        pickerLauncher = registerForActivityResult(MediaPickerContract(), { result: MediaPickerResult ->
            if (!result.isPicker) {
                return@registerForActivityResult
            }
            showLoadingNotCancelable("")
            thread {
                // Target is appPicturesPath plus the album name; createFolder prepares it before
                // the first copy.
                val albumPath = App.getInstance().appPicturesPath + '/' + folderModel.name
                FileUtils.createFolder(albumPath)
                for (im in result.data) {
                    // The destination keeps the picked file's own name inside the album folder.
                    FileUtils.copyFile(im.path, albumPath+"/"+im.name)//复制到当前相册
                    Thread.sleep(100)
                }
                // The reload starts only after every copy has finished, so the new images appear
                // in the current sort order.
                runOnUiThread { loadData() }
            }
        })
        // Any result other than RESULT_OK keeps the current grid as it is.
        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                loadData()
            }
        })
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(folderModel.name)
        setupNormalTopBar()
        
        adapter = ImageSelectAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_album).setLayoutManager(GridLayoutManager(mContext, 3))
        (findViewById<RecyclerView>(R.id.recycler_album).getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(R.id.recycler_album).setAdapter(adapter)
        // Without the permission nothing is loaded until handleSystemPermissionBackHelper sees the
        // permission granted; the loading view's button opens the permission settings page.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadData()
        } else {
            findViewById<LoadingView>(R.id.loading_view).showNoPermission()
        }
        findViewById<LoadingView>(R.id.loading_view).setPermissionBtnColor(Color.WHITE)
        findViewById<LoadingView>(R.id.loading_view).setPermissionBtnBorderColor(Color.WHITE)
        findViewById<LoadingView>(R.id.loading_view).setBtnClickListener { XXPermissions.startPermissionActivity(this) }
        // One selected path uses the single-image share; zero or several selected paths go through
        // the multi-file share. Select mode ends in both cases.
        findViewById<QMUIAlphaImageButton>(R.id.qib_share).setOnClickListener {
            if (adapter.getSelectedItems().size == 1) {
                ShareUtils.shareImage(mContext, adapter.getSelectedItems().get(0))
            } else {
                ShareUtils.shareApplicationFiles(mContext, adapter.getSelectedItems(), "分享多张图片")
            }
            exitSelectMode()
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_delete).setOnClickListener {
            // The first action only closes the dialog; the second one deletes.
            val create = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(mContext).setMessage("确定删除选中的" + adapter.getSelectedCount() + "").addAction("") { dialog, index -> dialog.dismiss() }.addAction("") { dialog, index ->
                dialog.dismiss()
                // The operation bar is hidden first. Then each selected path is deleted from disk
                // and through MediaUtils, and removed from both the adapter and imagePaths.
                findViewById<LinearLayout>(R.id.ll_album_op).setVisibility(View.GONE)
                lifecycleScope.launch {
                    showLoadingNotCancelable("")
                    for (item in adapter.getSelectedItems()) {
                        FileUtils.deleteFile(item)
                        MediaUtils.deleteMedia(activity, item)
                        adapter.remove(item)
                        imagePaths.remove(item) // 排序时不再带回已删除的图片
                    }
                    dismissLoadingDialog()
                    exitSelectMode()
                }
            }
            create.show()
        }
    }

    /**
     * Base handling runs first, then the album reloads if the permission is now granted.
     */
    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        handleSystemPermissionBackHelper()
    }

    private fun handleSystemPermissionBackHelper() {
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            // Switches the loading view back from the no-permission state before reloading.
            findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        }
    }

    /**
     * The picker launch is posted to the top bar so it runs after the current UI work, using the
     * shared picker parameter with max(50).
     */
    override fun openPickerWhenReady() {
        super.openPickerWhenReady()
        // 通过 post 延后打开选择器
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            pickerLauncher.launch(App.getInstance().mediaPickerParameter.max(50))
        }
    }

    companion object Companion {
        /**
         * Does nothing when the context is null; the model travels as the "Model" extra that init
         * reads.
         */
        fun start(context: Context?, model: FolderModel) {
            if (context == null) return
            context.startActivity<AlbumMyActivity>("Model" to model)
        }
    }

    /**
     * The share and delete bar is visible only while at least one item is selected.
     */
    override fun onSelectionCountChanged(count: Int) {
        findViewById<LinearLayout>(R.id.ll_album_op).setVisibility(if (count > 0) View.VISIBLE else View.GONE)
    }

    /**
     * Builds a new popup each time, 140 dp wide, preferring to open below the anchor. Every entry
     * closes the popup and then acts after 200 ms.
     */
    @SuppressLint("InflateParams")
    private fun showSortMenu(anchorView: View) {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_album_popup_menu, null)
        val popup = QMUIPopups.popup(mContext, QMUIDisplayHelper.dp2px(mContext, 140))
        val popup2 = popup.edgeProtection(0).borderWidth(0).arrow(false).preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .view(layout).skinManager(QMUISkinManager.defaultInstance(mContext)).offsetX(QMUIDisplayHelper.dp2px(mContext, 12)).offsetYIfTop(-QMUIDisplayHelper.dp2px(mContext, 10)).animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        
        // 添加文件操作
        layout.findViewById<TextView>(R.id.tv_menu_picker).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                enterSelectMode()
            }, 200)
        }
        layout.findViewById<TextView>(R.id.tv_menu_add).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                requestPicker()
            }, 200)
        }
        
        // 添加排序选项
        layout.findViewById<TextView>(R.id.tv_menu_time_desc).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                changeSortOrder(1)
            }, 200)
        }
        layout.findViewById<TextView>(R.id.tv_menu_time_asc).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                changeSortOrder(2)
            }, 200)
        }
        // The size entries map descending to 4 and ascending to 3, matching the cases in sortData.
        layout.findViewById<TextView>(R.id.tv_menu_size_desc).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                changeSortOrder(4)
            }, 200)
        }
        layout.findViewById<TextView>(R.id.tv_menu_size_asc).setOnClickListener {
            popup2.dismiss()
            anchorView.postDelayed({
                changeSortOrder(3)
            }, 200)
        }
        
        // 设置勾选状态
        layout.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_menu_size_desc).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_menu_size_asc).visibility = View.GONE
        
        when (sortType) {
            1 -> layout.findViewById<ImageView>(R.id.iv_menu_time_desc).visibility = View.VISIBLE
            2 -> layout.findViewById<ImageView>(R.id.iv_menu_time_asc).visibility = View.VISIBLE
            3 -> layout.findViewById<ImageView>(R.id.iv_menu_size_asc).visibility = View.VISIBLE
            4 -> layout.findViewById<ImageView>(R.id.iv_menu_size_desc).visibility = View.VISIBLE
        }
        popup2.show(anchorView)
    }
    
    /**
     * Choosing the current order returns early; otherwise only the cached paths are sorted again.
     */
    private fun changeSortOrder(newSortType: Int) {
        if (sortType == newSortType) return
        
        sortType = newSortType
        // Sorting runs on a worker because each comparison reads file attributes.
        thread {
            sortData()
            runOnUiThread {
                val list2: MutableList<String> = ArrayList()
                list2.add("")
                list2.addAll(imagePaths)
                adapter.setList(list2) // 直接重新设置数据，不执行重新加载函数
            }
        }
    }

    private fun enterSelectMode() {
        if (adapter.itemCount == 1) {  // 只有一个按钮，就是没有数据
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "暂无可选择图片")
            return
        }
        // Edit mode replaces the top bar buttons with select-all on the left and an exit button on
        // the right.
        adapter.setEditMode(true)
        findViewById<QMUITopBarLayout>(R.id.topBar).removeAllLeftViews() // 清空按钮
        findViewById<QMUITopBarLayout>(R.id.topBar).removeAllRightViews()
        val button = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftTextButton("", 2131231807)
        button.setTextColor(ContextCompat.getColor(mContext, R.color.word_red))
        button.setOnClickListener { adapter.selectAll() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("", 2131231810).setOnClickListener { exitSelectMode() }
    }

    /**
     * Restores the normal top bar; it runs after share, after delete and from the exit button.
     */
    private fun exitSelectMode() {
        adapter.setEditMode(false)
        findViewById<QMUITopBarLayout>(R.id.topBar).removeAllLeftViews()
        findViewById<QMUITopBarLayout>(R.id.topBar).removeAllRightViews()
        setupNormalTopBar()
    }
    /**
     * Back finishes the activity; the more button opens the sort and action menu anchored to
     * itself.
     */
    private fun setupNormalTopBar() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_album_more, 2131231808).setOnClickListener { view ->
            showSortMenu(view)
        }
    }
}
