/*
 * Lists the user's albums from the LitePal database and routes taps on them. init loads every
 * FolderModel whose type is not 3 and appends one extra blank FolderModel, which the nested
 * Adapter and the click handler treat as an "add" tile when its type is null. A tap on a folder of
 * type "1" goes through a password bottom sheet before the detail screen opens. From that sheet,
 * the user can switch to a second sheet that changes the folder's stored password. Both sheets
 * check what was typed against the FolderModel instance that sits in the list.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.entity.FileModel
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.entity.event.EventBusBean
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

import kotlinx.android.synthetic.main.activity_folder_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class FolderListActivity : BaseActivity() {

    companion object Launcher {

        /**
         * Starts this activity through Anko's startActivity with no intent extras, so init always
         * loads its data from the database.
         */
        fun launch(context: Context) {
            context.startActivity<FolderListActivity>()
        }

    }

    /**
     * Assigned in init before the click listener is registered, so the listener can read it
     * safely.
     */
    lateinit var adapter: Adapter

    /**
     * Handed to the adapter by setNewInstance in init, so it holds the same FolderModel objects
     * whose password field the dialogs read and overwrite.
     */
    private val folders = arrayListOf<FolderModel>()

    /**
     * The sheet is not cancelable, even by an outside touch, so it closes only through the close
     * icon or after a successful change.
     */
    private fun showSetPasswordDialog(item: FolderModel) {
        val bottomSheetDialog = BottomSheetDialog(mContext)
        bottomSheetDialog.setDismissWithAnimation(true)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setContentView(R.layout.dialog_update_password)
        // Each of the three eye icons uses its own isSelected flag as toggle state. When selected,
        // the yanjing icon shows and the matching field displays plain text. When not selected,
        // the biyanjing icon shows and the field masks its text.
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.setImageResource(R.mipmap.yanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password)!!
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op)!!.setImageResource(R.mipmap.biyanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password)!!
                        .transformationMethod = PasswordTransformationMethod.getInstance()
            }

        }
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.setImageResource(R.mipmap.yanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password1)!!
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op1)!!.setImageResource(R.mipmap.biyanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password1)!!
                        .transformationMethod = PasswordTransformationMethod.getInstance()
            }

        }
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.setImageResource(R.mipmap.yanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password2)!!
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_op2)!!.setImageResource(R.mipmap.biyanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_update_password2)!!
                        .transformationMethod = PasswordTransformationMethod.getInstance()
            }

        }
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_close)!!.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // Checks run in a fixed order and stop at the first failure: old password empty, old
        // password not equal to item.password, new password empty, new password not equal to its
        // confirmation. For example, if the old password matches, the new one is "abc" and the
        // confirmation is "abd", a mismatch toast appears and the sheet stays open.
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_update_password_sure)!!.setOnClickListener {
            val oldPswStr = bottomSheetDialog.findViewById<EditText>(R.id.et_update_password)!!.text.toString()
            val updatePswStr = bottomSheetDialog.findViewById<EditText>(R.id.et_update_password1)!!.text.toString()
            val updatePswStr1 = bottomSheetDialog.findViewById<EditText>(R.id.et_update_password2)!!.text.toString()
            if (oldPswStr.isEmpty()) {

                Toast.makeText(this@FolderListActivity,"请输入旧密码！", Toast.LENGTH_SHORT).show()
            } else {
                if (oldPswStr == item.password) {
                    if (updatePswStr.isEmpty()) {
                        Toast.makeText(this@FolderListActivity, "请输入新密码！", Toast.LENGTH_SHORT).show()
                    } else {
                        if (updatePswStr == updatePswStr1) {
                            // This changes the same object held in folders, so a later check
                            // dialog for this item compares against the new password without
                            // reloading.
                            item.password = updatePswStr
                            // Persists the changed password through LitePal's save on the model.
                            item.save()
                            Toast.makeText(this@FolderListActivity, "密码重置成功~", Toast.LENGTH_SHORT).show()
                            bottomSheetDialog.dismiss()
                        } else {
                            Toast.makeText(this@FolderListActivity, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(this@FolderListActivity, "密码不正确！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        bottomSheetDialog.show()
    }

    /**
     * This sheet is also non-cancelable. It is opened only for folders whose type is "1".
     */
    private fun showCheckPasswordDialog(item: FolderModel) {
        val bottomSheetDialog = BottomSheetDialog(mContext)
        bottomSheetDialog.setDismissWithAnimation(true)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setContentView(R.layout.dialog_check_password)
        val oldPasswordOp = bottomSheetDialog.findViewById<ImageView>(R.id.iv_check_password_op)!!
        oldPasswordOp.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                oldPasswordOp.setImageResource(R.mipmap.yanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_check_password)!!
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                oldPasswordOp.setImageResource(R.mipmap.biyanjing)
                bottomSheetDialog.findViewById<EditText>(R.id.et_check_password)!!
                        .transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        // Closes this sheet before opening the change-password sheet for the same item, so only
        // one sheet is shown at a time.
        bottomSheetDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_check_password_update)!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            showSetPasswordDialog(item)
        }
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_check_password_close)!!.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.findViewById<ImageView>(R.id.iv_check_password_sure)!!.setOnClickListener {
            val oldPswStr = bottomSheetDialog.findViewById<EditText>(R.id.et_check_password)!!.text.toString()
            if (oldPswStr.isEmpty()) {
                Toast.makeText(this@FolderListActivity,"请输入密码！", Toast.LENGTH_SHORT).show()
            } else {
                // The typed text must equal item.password exactly. Only then is the sheet
                // dismissed and the folder opened.
                if (oldPswStr == item.password) {
                    bottomSheetDialog.dismiss()
                    FolderDetailActivity.Launcher.start(mContext, item)
                } else {
                    Toast.makeText(this@FolderListActivity,"密码不正确！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        bottomSheetDialog.show()
    }

    override fun init() {
        registerEventBus()
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // For example, if the last recorded click was at 1000 ms, a tap at 1150 ms gives 150,
            // which is not over 200, so the tap is ignored. A tap at 1250 gives 250 and finishes
            // the activity. A Checkable button always passes this check.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        topBar.setTitle("我的相册")
        adapter = Adapter()
        // loadFolders always returns the extra blank model last, so the add tile appears after all
        // stored folders.
        folders.addAll(loadFolders())
        adapter.setNewInstance(folders)
        recy.adapter = adapter
        // The item's type picks the route: null opens folder creation, "1" requires the password
        // sheet, and any other value opens the detail screen directly.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item.type == null) {
                CreateFolderActivity.start(mContext)
            } else if (item.type == "1") {
                showCheckPasswordDialog(item)
            } else {
                FolderDetailActivity.Launcher.start(mContext, item)
            }
        }
    }

    /**
     * The query excludes rows whose type is 3 in the database. The blank FolderModel is added only
     * after the query results, so it is never read from or written to the database here.
     */
    fun loadFolders(): ArrayList<FolderModel> {
        val list = arrayListOf<FolderModel>()
        // An empty result still returns a one-element list holding just the blank model.
        list.addAll(LitePal.select().where("type!=3").find(FolderModel::class.java))
        list.add(FolderModel())
        return list
    }

    /** CreateFolderActivity and EditFolderActivity post tag 10001 once an album is saved. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlash(msg: EventBusBean) {
        if (msg.tag == 10001) {
            adapter.setList(loadFolders())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_folder_list
    }

    class Adapter :
            BaseQuickAdapter<FolderModel, BaseViewHolder>(R.layout.item_folder_list) {
        /**
         * A null type marks the add tile: it gets the add icon and the count text is hidden. Every
         * other item shows the count.
         */
        override fun convert(holder: BaseViewHolder, item: FolderModel) {
            if (item.type == null) {
                holder.setImageResource(R.id.image, R.mipmap.add)
                holder.getView<View>(R.id.tv_size).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.tv_size).visibility = View.VISIBLE
                // For type "3", the image is set only when size is 0. Otherwise the image view
                // keeps whatever it held before.
                if (item.type == "3") {
                    if (item.size == 0)
                        holder.setImageResource(R.id.image, R.mipmap.default_image)
                } else {
                    val imageView = holder.getView<ImageView>(R.id.image)
                    // Other types load item.cover into the image view, center-cropped, with Glide,
                    // using the adapter's context.
                    Glide.with(context).load(item.cover).centerCrop().into(imageView)
                }

                // Runs a LitePal count query on every bind, counting FileModel rows whose pid
                // equals this folder's id. The count is shown followed by a suffix character.
                holder.setText(R.id.tv_size, "${LitePal.select().where("pid=${item.id}").count(FileModel::class.java)}张")
            }
            // Set for every row, including the add tile, whose name comes from the blank
            // FolderModel.
            holder.setText(R.id.title, item.name)
        }

    }
}
