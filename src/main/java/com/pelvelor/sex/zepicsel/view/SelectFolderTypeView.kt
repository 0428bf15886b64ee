/*
 * An XPopup partial-shadow popup offering two folder choices. The incoming type decides which
 * row's check image is visible: "1" marks pass_rl, "2" marks nor_rl, and anything else marks
 * neither. Tapping a row dismisses the popup and passes that row's code to onCallBack. Each row
 * keeps its own lastClickTime, so a double tap on one row cannot report twice.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Checkable
import android.widget.RelativeLayout
import com.lxj.xpopup.impl.PartShadowPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.click.lastClickTime

class SelectFolderTypeView(context: Context, var type: String?)  :  PartShadowPopupView(context){

    var onCallBack: OnCallBack? = null

    /**
     * Returns this so the callback can be chained onto construction.
     */
    fun addOnCallBack(onCallBack: OnCallBack): SelectFolderTypeView {
        this.onCallBack = onCallBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.folder_select_view_type_layout
    }
    override fun onCreate() {
        // String comparison, so a null type falls through to the branch that hides both images.
        if (type == "2") {
            findViewById<ImageView>(R.id.nor_im).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.pass_im).visibility = View.INVISIBLE
        } else if (type == "1") {
            findViewById<ImageView>(R.id.nor_im).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.pass_im).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.nor_im).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.pass_im).visibility = View.INVISIBLE
        }

        // Clicks within 200 ms of the previous one are ignored
        val passLayout = findViewById<RelativeLayout>(R.id.pass_rl)
        passLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - passLayout.lastClickTime > 200L || passLayout is Checkable) {
                passLayout.lastClickTime = currentTimeMillis
                // The popup is dismissed before the callback runs. A null onCallBack still
                // dismisses it, silently.
                dismiss()
                onCallBack?.call("1")
            }
        }
        val norLayout = findViewById<RelativeLayout>(R.id.nor_rl)
        norLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - norLayout.lastClickTime > 200L || norLayout is Checkable) {
                norLayout.lastClickTime = currentTimeMillis
                dismiss()
                // The code sent back matches the type value that would mark this row as selected
                // next time.
                onCallBack?.call("2")
            }
        }
    }

    interface OnCallBack {
        fun call(type: String)
    }

}
