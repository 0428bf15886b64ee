/*
 * Lets the user change the password stored on a FolderModel record. The caller passes the model as
 * a serializable extra. init reloads that row from LitePal by its id and checks the typed current
 * password against the stored copy. Both the back button and the action button ignore a click that
 * comes within 200 ms of the last accepted click on the same view, using a lastClickTime value
 * kept for each view.
 */
package com.pelvelor.sex.zepicsel.activity

import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseActivity
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import kotlinx.android.synthetic.main.activity_reset_pass.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class ResetPassActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, folderModel: FolderModel) {
            // The "folderModel" key must match the key read in init, and the value must be
            // Serializable for the cast there to succeed.
            context.startActivity<ResetPassActivity>("folderModel" to folderModel)
        }
    }

    override fun getLayoutId() = R.layout.activity_reset_pass

    override fun init() {
        val folderModel = intent.getSerializableExtra("folderModel") as FolderModel
        // Reading the row again means the check and the save use the stored password, not the copy
        // the caller put in the extra.
        val fromDB = LitePal.find(FolderModel::class.java, folderModel.id)

        topBar.setTitle("设置密码")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Only accepted clicks update lastClickTime. Example: accepted at 1000, a click at
            // 1150 is ignored (150 is not over 200), and a click at 1250 is accepted (250 over
            // 200). A Checkable view skips the throttle.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        action.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - action.lastClickTime > 200L || action is Checkable) {
                action.lastClickTime = currentTimeMillis

                val pass = pass_tv.text.toString()
                // This local pass1 hides the view of the same name, so from here on pass1 means
                // the string.
                val pass1 = pass1.text.toString()
                val pass2 = pass2.text.toString()

                // The checks run in order and the first failure shows its toast and stops. So a
                // wrong current password is reported before an empty or mismatched new one, and
                // nothing is saved unless all checks pass.
                when {
                    fromDB.password != pass -> {
                        Toast.makeText(context, "输入的密码不正确", Toast.LENGTH_SHORT)
                            .show()
                    }

                    pass1.isEmpty() -> {
                        Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT)
                            .show()
                    }

                    pass1 != pass2 -> {
                        Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT)
                            .show()
                    }

                    else -> {
                        // The loaded row is changed and saved. The FolderModel held by the caller
                        // still has the old password.
                        fromDB.password = pass1
                        fromDB.save()

                        finish()
                    }
                }
            }
        }
    }
}
