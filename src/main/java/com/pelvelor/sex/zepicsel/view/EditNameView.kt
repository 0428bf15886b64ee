/*
 * Shows a centered popup with a text field prefilled with mname. Confirming with a non-empty value
 * closes the popup and hands the text to OnCallBack.call, while cancel just closes it.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.text.TextUtils
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lxj.xpopup.core.CenterPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class EditNameView(context: Context, mname: String) : CenterPopupView(context) {
    var mname: String = mname
    override fun getImplLayoutId(): Int {
        return R.layout.edit_view
    }

    var onCallBack: OnCallBack? = null

    fun addOnCallBack(onCallBack: OnCallBack): EditNameView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        // The field is filled once at creation; later changes to mname do not reach it.
        findViewById<EditText>(R.id.name_ed).setText(mname)
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime <= 200L && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            dismiss()
        }

        findViewById<TextView>(R.id.action).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.lastClickTime <= 200L && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            var name = findViewById<EditText>(R.id.name_ed).text.toString()
            // Only a zero-length value is rejected; a name made of spaces passes unchanged, since
            // the text is not trimmed.
            if (TextUtils.isEmpty(name)) {
                // The popup stays open on this path so the user can correct the name.
                Toast.makeText(context, "名称不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Closed before the callback, so call receives the text exactly as read above.
            dismiss()
            onCallBack?.let {
                it.call(name)
            }
        }
    }

    interface OnCallBack {
        fun call(name: String)
    }
}
