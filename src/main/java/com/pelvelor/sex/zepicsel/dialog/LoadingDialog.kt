/*
 * Shows a loading dialog with a tip message, which defaults to "请稍后...". Whether back presses and
 * outside touches can close it depends on isCancelable.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.pelvelor.sex.zepicsel.R
import kotlinx.android.synthetic.main.dialog_custom_progress.*

/**
 * desc: 加载提示窗口
 */
class LoadingDialog(
    var mContext: Context,
    private var tipsContent: String = "请稍后...",
    private var isCancelable: Boolean? = false
) : Dialog(mContext, R.style.CustomProgressDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_progress)
        window?.attributes?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // isCancelable is nullable, and the == true test treats null the same as false, so the
        // dialog stays up.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        tvTipsContent.text = tipsContent
    }
}
