/*
 * Shows and edits one stored folder record: its two display flags, its name, its cover image and,
 * for type "1" folders only, a link to password reset. init reloads the record from the LitePal
 * database by the id of the passed-in model and fills the views from it. It then wires listeners
 * that write each change straight back with save(). Cover changes go through a chooser popup into
 * EasyPhotos camera or album capture, and the chosen image is then copied into the app's image
 * directory on a worker thread. Callers start the screen through launch, which supplies the model
 * under the key init reads.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.XPopup
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean
import com.pelvelor.sex.zepicsel.util.FileUtils
import com.pelvelor.sex.zepicsel.util.GlideEngine
import com.pelvelor.sex.zepicsel.util.click.lastClickTime as triggerLastTime
import com.pelvelor.sex.zepicsel.view.EditNameView
import com.pelvelor.sex.zepicsel.view.SelectUpView
import kotlinx.android.synthetic.main.activity_edit_folder.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import kotlin.concurrent.thread

class EditFolderActivity : BaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_edit_folder

    /**
     * Last photo returned by the camera or album picker; null until one is chosen, and replaced on
     * each new choice.
     */
    var photo: Photo? = null


    override fun init() {
        // The passed model is used only for its id; the row is read again from the database so
        // edits apply to the current stored record rather than the copy serialized into the
        // intent.
        val extraModel = intent.getSerializableExtra("folderModel") as FolderModel
        val folderModel = LitePal.find(FolderModel::class.java, extraModel.id)

        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore clicks that come within 200 ms of the previous one
            if (currentTimeMillis - backButton.triggerLastTime > 200L || backButton is Checkable) {
                backButton.triggerLastTime = currentTimeMillis
                finish()
            }
        }

        topBar.setTitle("相册设置")

        // Initial switch states are set before the change listeners are attached below, so filling
        // the switches doesn't trigger a save.
        switch_button.isChecked = folderModel.inhomeshow

        switch_button_la.isChecked = folderModel.ispullshow

        folder_name.text = folderModel.name

        Glide.with(mContext)
                .load(folderModel.cover)
                .centerInside()
                .into(to_up_im)


        // Type is compared as a string; only "1" shows the password row, and any other value, null
        // included, hides it.
        if (folderModel.type == "1") {
            pass_set_rl.visibility = View.VISIBLE
        } else {
            pass_set_rl.visibility = View.GONE
        }

        // Each toggle saves the whole record at once; there is no cancel or batch step, so backing
        // out does not undo it.
        switch_button.setOnCheckedChangeListener { button, isChecked ->
            folderModel.inhomeshow = isChecked
            folderModel.save()
        }

        switch_button_la.setOnCheckedChangeListener { button, isChecked ->
            folderModel.ispullshow = isChecked
            folderModel.save()
        }

        pass_set_rl.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore clicks that come within 200 ms of the previous one
            if (currentTimeMillis - pass_set_rl.triggerLastTime > 200L || pass_set_rl is Checkable) {
                pass_set_rl.triggerLastTime = currentTimeMillis
                // Hands the reloaded record, not the intent copy, to the password screen.
                ResetPassActivity.launch(mContext, folderModel)
            }
        }

//        名字设置

        folder_name.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore clicks that come within 200 ms of the previous one
            if (currentTimeMillis - folder_name.triggerLastTime > 200L || folder_name is Checkable) {
                folder_name.triggerLastTime = currentTimeMillis
                // The popup starts from the name currently shown; its callback updates the label
                // and the stored record together so they stay in step.
                val popupView = XPopup.Builder(mContext)
                        .asCustom(EditNameView(mContext,
                                folder_name.text.toString()).addOnCallBack(object : EditNameView.OnCallBack {
                            override fun call(name: String) {
                                folder_name.text = name
                                folderModel.name = name
                                folderModel.save()

                            }
                        }))
                popupView.show()
            }
        }


//图片设置
        to_up_im.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore clicks that come within 200 ms of the previous one
            if (currentTimeMillis - to_up_im.triggerLastTime > 200L || to_up_im is Checkable) {
                to_up_im.triggerLastTime = currentTimeMillis
                val popupView = XPopup.Builder(mContext)
                        .asCustom(SelectUpView(mContext).addOnCallBack(object : SelectUpView.OnCallBack {
                            override fun call(type: Int) {
                                // Type 1 from the chooser opens the camera and type 2 the album;
                                // any other value does nothing.
                                if (type == 1) {
                                    // The authority is the package name plus ".fileprovider",
                                    // which must match a FileProvider authority the app declares
                                    // for the capture file URI to resolve.
                                    EasyPhotos.createCamera(this@EditFolderActivity, true)
                                            .setFileProviderAuthority(mContext.getPackageName() + ".fileprovider")
                                            .start(object : SelectCallback() {
                                                override fun onResult(photos: ArrayList<Photo>?, compress: Boolean) {
                                                    // Only the first returned photo is used.
                                                    photo = photos?.get(0)

                                                    // The preview loads the source file straight away,
                                                    // so the screen does not wait for the copy below.
                                                    Glide.with(mContext).load(photo?.path).centerInside().into(to_up_im)
                                                    val parentPath = App.getContext().appPicturesPath
                                                    // Copy and save run off the main thread. The copy
                                                    // target and the stored cover are built the same
                                                    // way: for a photo named x under image path P, both
                                                    // are "P/x.p", so the cover points at the app's own
                                                    // copy rather than the original file.
                                                    thread {
                                                        FileUtils.copyFile(photo?.path,
                                                                "$parentPath/" + photo?.name + ".p")

                                                        val dstPath = "$parentPath/" + photo?.name + ".p"
                                                        folderModel.cover = dstPath

                                                        folderModel.save()
                                                    }

                                                }

                                                override fun onCancel() {

                                                }
                                            })

                                } else if (type == 2) {
                                    // Same flow as the camera branch, with the same preview, the
                                    // same ".p" copy target and the same background save.
                                    EasyPhotos.createAlbum(this@EditFolderActivity, false, false, GlideEngine.getInstance())
                                            .setFileProviderAuthority(mContext.getPackageName() + ".fileprovider")
                                            .setGif(false)
                                            .start(object : SelectCallback() {
                                                override fun onResult(photos: ArrayList<Photo>?, compress: Boolean) {
                                                    photo = photos?.get(0)

                                                    Glide.with(mContext).load(photo?.path).centerInside().into(to_up_im)
                                                    val parentPath = App.getContext().appPicturesPath
                                                    thread {
                                                        FileUtils.copyFile(photo?.path,
                                                                "$parentPath/" + photo?.name + ".p")

                                                        val dstPath = "$parentPath/" + photo?.name + ".p"
                                                        folderModel.cover = dstPath

                                                        folderModel.save()
                                                    }

                                                }

                                                override fun onCancel() {

                                                }
                                            })
                                }
                            }
                        }))
                popupView.show()
            }
        }


    }

    /**
     * Runs on every close, whether or not anything was edited.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Posts an EventBusBean built with code 10001 through EventBus.getDefault().post after the base
        // class teardown.
        EventBus.getDefault().post(EventBusBean(10001))
    }


    companion object {

        /**
         * The extra key "folderModel" must match the one init reads; FolderModel travels as a
         * Serializable, and init casts it back without a null check.
         */
        fun launch(context: Context, folderModel: FolderModel) {
            context.startActivity<EditFolderActivity>("folderModel" to folderModel)
        }
    }


}
