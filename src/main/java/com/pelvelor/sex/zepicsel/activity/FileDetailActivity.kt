/*
 * Shows one stored image or video full screen and lets the user share it, copy it into folders,
 * delete it, edit it or view its details. init reads the FileModel from the launch intent, loads
 * it with Glide and wires each button. Folder copies run on a worker thread: each chosen folder
 * gets a copied file and a new FileModel row, and the run stops at the first folder the user may
 * not fill. Deleting posts event tag 10002, and onFlash reloads the row and image whenever that
 * tag arrives.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ad.AdActivity
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.ShareUtils
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import com.pelvelor.sex.zepicsel.view.AddSelectFolderView
import com.pelvelor.sex.zepicsel.view.DeleteView
import com.pelvelor.sex.zepicsel.view.FileDetailView
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_file_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.litepal.LitePal

class FileDetailActivity : AdActivity() {

    /**
     * Set in init from the intent extra, and replaced in onFlash by a fresh database read, so
     * handlers always read this field rather than a captured copy.
     */
    lateinit var fileModel: FileModel

    override fun init() {
        // The key must match the one used in start; if the extra is missing, the cast to a
        // non-null FileModel throws.
        fileModel = intent.getSerializableExtra("fileModel") as FileModel
        // Registration is what lets onFlash receive the 10002 events.
        registerEventBus()
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Clicks repeated within 200 ms are ignored, except on checkable views
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        val shareButton = topBar.addRightImageButton(R.mipmap.ic_splash, 2131232024)
        shareButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - shareButton.lastClickTime > 200L || shareButton is Checkable) {
                shareButton.lastClickTime = currentTimeMillis
                ShareUtils.shareImage(mContext, fileModel.path)
            }
        }
        // The image shows whatever fileModel.path points to, and onFlash repeats this load after
        // the row changes.
        Glide.with(mContext).load(fileModel.path).into(image)

        to_add_folder.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_add_folder.lastClickTime > 200L || to_add_folder is Checkable) {
                to_add_folder.lastClickTime = currentTimeMillis
                val builder = XPopup.Builder(mContext)
                // Opens the folder picker with "2". The only difference from the
                // to_add_pass_folder handler is the "1" passed there.
                val popupView: BasePopupView = AddSelectFolderView(mContext, "2").addOnCallBack(object :
                    AddSelectFolderView.OnCallBack {
                    override fun select(folders: ArrayList<FolderModel>) {
                        // The file copy and the LitePal queries run on a plain background thread,
                        // and all UI work is sent back through runOnUiThread.
                        thread {
                            for (folderModel in folders) {
                                // Only folders flagged as selected in the list the picker returns
                                // are processed.
                                if (folderModel.select) {
                                    // Because && binds tighter than ||, the copy is allowed either
                                    // when the user is a logged-in VIP, or when no FileModel row
                                    // has pid equal to this folder's id. For example, a non-VIP
                                    // user picking folder 7, which already holds one row, gets a
                                    // count of 1, so the branch is refused.
                                    if (UserManager.getInstance()
                                            .isLoggedIn() && UserManager.getInstance().isVip() || LitePal.select().where(
                                            "pid=" + folderModel.id
                                        ).count(FileModel::class.java) <= 0
                                    ) {
                                        // The target path is the folder path plus "/" plus the
                                        // source file name, so a folder can receive only one file
                                        // of a given name at this path.
                                        FileUtils.copyFile(
                                            fileModel.path,
                                            folderModel.path + "/" + fileModel.name
                                        )
                                        // The new row takes the target folder's id as pid and the
                                        // copied path as its path. The other metadata, including
                                        // time, comes unchanged from the source model.
                                        val hideFolderModel = FileModel()
                                        hideFolderModel.name = fileModel.name
                                        hideFolderModel.pid = folderModel.id
                                        hideFolderModel.path = folderModel.path + "/" + fileModel.name
                                        hideFolderModel.type = fileModel.type
                                        hideFolderModel.width = fileModel.width
                                        hideFolderModel.height = fileModel.height
                                        hideFolderModel.orientation = fileModel.orientation
                                        hideFolderModel.size = fileModel.size
                                        hideFolderModel.duration = fileModel.duration
                                        hideFolderModel.time = fileModel.time
                                        hideFolderModel.save()
                                    } else {
                                        runOnUiThread {
                                            showVipDialog()
                                        }
                                        // Leaves the whole worker thread. Folders later in the
                                        // list are not processed, copies already made stay, and
                                        // the completion toast is not shown.
                                        return@thread
                                    }
                                }
                            }
                            // Runs only when every selected folder was handled without hitting the
                            // VIP check.
                            runOnUiThread {
                                toast("操作完成")
                            }
                        }
                    }
                })
                builder.asCustom(popupView)
                popupView.show()
            }
        }
        to_add_pass_folder.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_add_pass_folder.lastClickTime > 200L || to_add_pass_folder is Checkable) {
                to_add_pass_folder.lastClickTime = currentTimeMillis
                val builder = XPopup.Builder(mContext)
                val popupView: BasePopupView = AddSelectFolderView(mContext, "1").addOnCallBack(object :
                    AddSelectFolderView.OnCallBack {
                    // Same flow as the to_add_folder callback: the same gate, the same copy and
                    // the same row creation.
                    override fun select(folders: ArrayList<FolderModel>) {
                        thread {
                            for (folderModel in folders) {
                                if (folderModel.select) {
                                    if (UserManager.getInstance()
                                            .isLoggedIn() && UserManager.getInstance().isVip() || LitePal.select().where(
                                            "pid=" + folderModel.id
                                        ).count(FileModel::class.java) <= 0
                                    ) {
                                        FileUtils.copyFile(
                                            fileModel.path,
                                            folderModel.path + "/" + fileModel.name
                                        )
                                        val hideFolderModel = FileModel()
                                        hideFolderModel.name = fileModel.name
                                        hideFolderModel.pid = folderModel.id
                                        hideFolderModel.path = folderModel.path + "/" + fileModel.name
                                        hideFolderModel.type = fileModel.type
                                        hideFolderModel.width = fileModel.width
                                        hideFolderModel.height = fileModel.height
                                        hideFolderModel.orientation = fileModel.orientation
                                        hideFolderModel.size = fileModel.size
                                        hideFolderModel.duration = fileModel.duration
                                        hideFolderModel.time = fileModel.time
                                        hideFolderModel.save()
                                    } else {
                                        runOnUiThread {
                                            showVipDialog()
                                        }
                                        // As with to_add_folder, this stops at the first refused
                                        // folder and keeps earlier copies.
                                        return@thread
                                    }
                                }
                            }
                            runOnUiThread {
                                toast("操作完成")
                            }
                        }
                    }
                })
                builder.asCustom(popupView)
                popupView.show()
            }
        }
        to_delete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_delete.lastClickTime > 200L || to_delete is Checkable) {
                to_delete.lastClickTime = currentTimeMillis
                val builder = XPopup.Builder(mContext)
                builder.dismissOnTouchOutside(false)
                // The callback removes the file on disk and then its row by id. The 10002 event it
                // posts is the same tag onFlash listens for, and the screen closes once the event
                // has been posted.
                val popupView: BasePopupView = DeleteView(mContext).addOnCallBack(object : DeleteView.OnCallBack {
                    override fun delete() {
                        FileUtils.deleteFile(fileModel.path)
                        LitePal.delete(FileModel::class.java, fileModel.id)
                        EventBus.getDefault().post(EventBusBean(10002))
                        finish()
                    }
                })
                builder.asCustom(popupView)
                popupView.show()
            }
        }
        // Editing is hidden for models whose type contains "video" and for models with id 0. It is
        // shown only for a non-video model that has a nonzero id.
        if (fileModel.type?.contains("video") == true || fileModel.id == 0L) {
            to_beautify.visibility = View.GONE
        } else {
            to_beautify.visibility = View.VISIBLE
        }
        to_beautify.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_beautify.lastClickTime > 200L || to_beautify is Checkable) {
                to_beautify.lastClickTime = currentTimeMillis
                // Passes the current model. Any change made there reaches this screen only through
                // a 10002 event handled by onFlash.
                BeautifyActivity.start(mContext, fileModel)
            }
        }
        to_detail.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - to_detail.lastClickTime > 200L || to_detail is Checkable) {
                to_detail.lastClickTime = currentTimeMillis
                val builder = XPopup.Builder(mContext)
                // The details popup is built from fileModel as it stands when clicked, so it
                // reflects the latest reload by onFlash.
                val popupView: BasePopupView = FileDetailView(mContext, fileModel)
                builder.asCustom(popupView)
                popupView.show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_file_detail

    companion object {
        /**
         * The single entry point. It puts the model under the "fileModel" key that init reads, so
         * FileModel must be Serializable.
         */
        fun start(context: Context, fileModel: FileModel) {
            context.startActivity<FileDetailActivity>("fileModel" to fileModel)
        }
    }

    /**
     * Runs on the main thread, which is required because it updates the image view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlash(event: EventBusBean) {
        // Models with id 0 are skipped, so only a model with a nonzero id is re-read by that id
        // and reloaded into the image; a row deleted here leaves the model as it was.
        if (event.tag == 10002 && fileModel.id != 0L) {
            fileModel = LitePal.find(FileModel::class.java, fileModel.id) ?: return
            Glide.with(mContext).load(fileModel.path).into(image)
        }
    }
}
