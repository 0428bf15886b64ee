/*
 * Every resume relists the album folders on a worker thread, puts the root entry first and hands
 * the list to the adapter on the UI thread if the view still exists. Edit mode swaps the top bar
 * buttons and the adapter's mode; the adapter's selection count shows or hides MainActivity's
 * delete button, whose listener runs deleteSelected. Deleting records each selected folder, leaves
 * edit mode and relists.
 */
package com.pelvelor.sex.zepicsel.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.AlbumMyActivity
import com.pelvelor.sex.zepicsel.activity.MainActivity
import com.pelvelor.sex.zepicsel.adapter.FolderAdapter
import com.pelvelor.sex.zepicsel.adapter.SelectionListener
import com.pelvelor.sex.zepicsel.base.BaseFragment
import com.pelvelor.sex.zepicsel.entity.DelModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.util.FileUtils
import kotlinx.android.synthetic.main.fragment_home.*
import kotlin.concurrent.thread

/** Home tab: the album folders. */
class HomeFragment : BaseFragment(), SelectionListener {
    private lateinit var adapter: FolderAdapter
    /**
     * Mirrors the adapter's mode; onItemClicked reads it.
     */
    private var editMode = false

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViews() {
        topBar.setTitle(getString(R.string.app_name))
        adapter = FolderAdapter(this)
        recycler_folder.layoutManager = GridLayoutManager(mContext, 3)
        recycler_folder.adapter = adapter
        // Needs adapter assigned first, because setEditMode also sets the adapter's mode; it
        // builds the starting Edit button.
        setEditMode(false)
        (mActivity as MainActivity).setDeleteAlbumListener { deleteSelected() }
    }

    override fun onResume() {
        super.onResume()
        // Relisting on every resume picks up albums changed while another screen was in front.
        loadFolders()
    }

    // the albums are the folders in the app's pictures folder; item 0 ("all") is that folder itself
    private fun loadFolders() {
        thread {
            val root = App.getInstance().appPicturesPath
            val folders = FileUtils.getFolders(root)
            folders.add(0, FolderModel().apply { img = root })
            // The worker may finish after the view is gone; the check skips the update then.
            mActivity.runOnUiThread { if (view != null) adapter.setList(folders) }
        }
    }

    private fun setEditMode(mode: Boolean) {
        editMode = mode
        adapter.setEditMode(mode)
        // Both sides are cleared so toggling doesn't pile up buttons.
        topBar.removeAllLeftViews()
        topBar.removeAllRightViews()
        if (mode) {
            topBar.addLeftTextButton(getString(R.string.home_select_all), R.id.topbar_home_select_all)
                .setOnClickListener { adapter.selectAll() }
            topBar.addRightTextButton(getString(R.string.home_cancel), R.id.topbar_home_cancel)
                .setOnClickListener { setEditMode(false) }
        } else {
            topBar.addRightTextButton(getString(R.string.home_edit), R.id.topbar_home_edit)
                .setOnClickListener { setEditMode(true) }
        }
    }

    // a deleted album is only hidden: a DelModel row keeps getFolders from listing it
    private fun deleteSelected() {
        for (folder in adapter.getSelectedFolders()) {
            // img is the folder's path here; the root entry sets it to the root path too.
            DelModel().apply { name = folder.name; path = folder.img }.save()
        }
        setEditMode(false)
        loadFolders()
    }

    override fun onItemClicked(position: Int) {
        if (!editMode) AlbumMyActivity.start(mContext, adapter.getItem(position))
    }

    override fun onSelectionCountChanged(selectedCount: Int) {
        val main = mActivity as MainActivity
        if (selectedCount > 0) main.showDeleteAlbum() else main.hideDeleteAlbum()
    }
}
