/*
 * Builds a new album from a form where the user names it, picks a type, enters a matching password
 * pair for private albums, and chooses a cover from the camera or the gallery. Popup callbacks
 * write into folderType and cover, and updateFolderTypeView redraws the type label and password
 * row from folderType. Tapping create validates the type, then the passwords, then the cover. It
 * copies the cover on a worker thread, then fills and saves a FolderModel on the UI thread, posts
 * an EventBus event and closes. Every click handler goes through guard, which drops rapid repeat
 * taps.
 */
package com.pelvelor.sex.zepicsel.activity

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.bumptech.glide.Glide
import com.doris.media.picker.utils.permission.PermissionUtils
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
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import com.pelvelor.sex.zepicsel.view.EditNameView
import com.pelvelor.sex.zepicsel.view.SelectFolderTypeView
import com.pelvelor.sex.zepicsel.view.SelectUpView
import kotlinx.android.synthetic.main.activity_create_folder.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class CreateFolderActivity : BaseActivity() {

    
    override fun getLayoutId(): Int {
        return R.layout.activity_create_folder
    }
    
    /**
     * Only wires listeners; nothing is written until a to_create tap passes every check.
     */
    override fun init() {

        topBar.setTitle("新建相册")

        // folderType is still null here, so the label shows the unset prompt and the password row
        // starts hidden.
        updateFolderTypeView()

        topBar.addLeftBackImageButton().guard {

            finish()

        }
        
        folder_name.guard {
    
            var builder = XPopup.Builder(mContext)
            // The popup is seeded with the current name, and its callback writes the edited name
            // back into folder_name.
            var editNameView = EditNameView(mContext, folder_name.text.toString())
                .addOnCallBack(object : EditNameView.OnCallBack {
                    override fun call(name: String) {
                        folder_name.setText(name)
                    }
                })
            builder.asCustom(editNameView)
            editNameView.show()
    
        }

        select_fl_rl.guard {

            var builder = XPopup.Builder(mContext)
            // Anchored at the type label and shifted up by 30; with no shadow and
            // dismissOnTouchOutside(false), taps outside do not close it.
            builder.atView(select_folder_type)
            builder.hasShadowBg(false)
            builder.dismissOnTouchOutside(false)
            builder.offsetY(-30)
            // Receives the current folderType; its callback stores the chosen type and redraws the
            // label and password row.
            var selectFolderTypeView = SelectFolderTypeView(mContext, folderType)
                .addOnCallBack(object : SelectFolderTypeView.OnCallBack {
                    override fun call(type: String) {
                        folderType = type
                        updateFolderTypeView()
                    }
                })
            builder.asCustom(selectFolderTypeView)
            selectFolderTypeView.show()

        }

        to_create.guard {
            
            // Checks run in the order type, passwords, cover; the first failure shows a toast and
            // returns from the guard lambda without saving anything.
            if(folderType == null){

                var toast =  Toast.makeText(this, "请选择相册类型", Toast.LENGTH_SHORT)
                toast.show()
                return@guard
                
            }

            // These locals shadow the pass1/pass2 views, so pass1 later in this lambda is the
            // entered string, not the view.
            var pass1 = pass1.text.toString()
            var pass2 = pass2.text.toString()

            // Only type "1" is checked: both fields must be non-empty and equal, so "abc"/"abd" is
            // rejected. Type "2" passes with no check, yet pass1's text is still stored as the
            // password below.
            when(folderType){

                "1" -> {
                    
                    if(TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){

                        var toast =  Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT)
                        toast.show()
                        return@guard
                        
                    }
                    
                    if(pass1 != pass2){

                        var toast =  Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT)
                        toast.show()
                        return@guard
                        
                    }

                }

                "2" -> {

                }

            }

            var folderModel = FolderModel()
            // Each album's path is named by the creation time in milliseconds.
            folderModel.path = App.getContext().getPrivatePath(System.currentTimeMillis().toString())
            var parent = App.getContext().getPrivatePath()

            // The cover is checked only after the type and password checks have passed.
            if(cover != null){
                
                // The file copy runs off the UI thread. Reading the form fields, save() and
                // finish() are posted back to the UI thread, so they run only after the copy call
                // has returned.
                thread {

                    // The cover is copied next to the album data with a ".p" suffix
                    FileUtils.copyFile(cover?.path, "$parent/${cover?.name}.p")

                    // The model keeps the copied file's path, not the original photo path.
                    folderModel.cover = "$parent/${cover?.name}.p"

                    runOnUiThread {

                        folderModel.type = folderType
                        folderModel.remark = remark_ed.text.toString()
                        folderModel.name = folder_name.text.toString()
                        folderModel.password = pass1
                        folderModel.save()
                        
                        // Posted only after save() returns, and before the activity closes.
                        EventBus.getDefault().post(EventBusBean(10001))
                        
                        finish()

                    }
                        
                }

            }else{

                Toast.makeText(mContext, "请设置相册封面", Toast.LENGTH_SHORT).show()

            }
            
        }
    
        to_up_im.guard {

            var builder = XPopup.Builder(mContext)
            var selectUpView = SelectUpView(mContext)
                .addOnCallBack(object : SelectUpView.OnCallBack {
                    override fun call(which: Int) {

                        // which is 1 for the camera and 2 for the gallery; any other value does
                        // nothing.
                        when(which){

                            1 -> {

                                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; the
                                // capture starts only in onGranted.
                                PermissionUtils.request(this@CreateFolderActivity,"用于拍摄照片以及保存拍摄的照片，实现应用的基本功能。", object : PermissionUtils.Callback {

                                    override fun onGranted() {

                                        var builder = EasyPhotos.createCamera(this@CreateFolderActivity, true)
                                        builder.setFileProviderAuthority(mContext.packageName + ".fileprovider")
                                        builder.start(object : SelectCallback() {
                                            override fun onResult(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                                                // Only the first returned photo becomes the cover
                                                // and is previewed in to_up_im. Cancelling leaves
                                                // any earlier cover in place.
                                                cover = photos?.get(0)
                                                Glide.with(mContext).load(cover?.path).centerInside().into(to_up_im)
                                            }
                                            override fun onCancel() {

                                            }
                                        })

                                    }

                                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                            }

                            2 -> {

                                PermissionUtils.request(this@CreateFolderActivity,"用于加载您的本地相册，实现应用的基本功能。", object : PermissionUtils.Callback {

                                    override fun onGranted() {

                                        // The gallery asks only for storage permission, and
                                        // setGif(false) keeps GIFs out of the picker.
                                        var builder = EasyPhotos.createAlbum(this@CreateFolderActivity, false, false, GlideEngine.getInstance())
                                        builder.setFileProviderAuthority(mContext.packageName + ".fileprovider")
                                        builder.setGif(false)
                                        builder.start(object : SelectCallback() {
                                            override fun onResult(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                                                cover = photos?.get(0)
                                                Glide.with(mContext).load(cover?.path).centerInside().into(to_up_im)
                                            }
                                            override fun onCancel() {

                                            }
                                        })

                                    }

                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                            }

                        }

                    }

                })
            builder.asCustom(selectUpView)
            selectUpView.show()

        }

    }
    
    /**
     * Null until chosen. "1" is a private album that needs a password, and "2" is a normal album,
     * matching the labels in updateFolderTypeView.
     */
    var folderType : String? = null
    /**
     * Set from a camera or gallery result; create refuses to proceed while it is null.
     */
    var cover : Photo? = null
    
    /**
     * Any value other than "1" or "2", including null, shows the unset prompt. Only "1" shows the
     * password row.
     */
    fun updateFolderTypeView(){

        when(folderType){

            "1" -> {
                
                select_folder_type.text = "私密相册"
                pass_ll.visibility = View.VISIBLE

            }

            "2" -> {
                
                select_folder_type.text = "普通相册"
                pass_ll.visibility = View.GONE

            }

            else->{
                
                select_folder_type.text = "设置相册类型"
                pass_ll.visibility = View.GONE

            }

        }

    }

    // Ignores repeated clicks on this view within 200 ms (checkable views always pass)
    private inline fun View.guard(crossinline action: () -> Unit){

        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var time = System.currentTimeMillis()

                // The timestamp advances only on accepted taps. With taps at 1000, 1150 and 1250
                // ms, the second is dropped (150 ≤ 200) and the third runs (250 > 200 measured
                // from 1000).
                if((time - this@guard.lastClickTime > 200L) || this@guard is Checkable){
                    
                    this@guard.lastClickTime = time

                    action.invoke()
    
                }

            }
        })

    }

    companion object {

        /**
         * Launch helper that starts CreateFolderActivity from any Context with no extras.
         */
        fun start(context: Context) {

            context.startActivity<CreateFolderActivity>()

        }

    }

}
