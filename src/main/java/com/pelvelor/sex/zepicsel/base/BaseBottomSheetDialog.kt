/*
 * Base for full-width bottom-sheet dialogs: a subclass supplies a layout and initView, which
 * onCreate runs once the content is set, and onStart then sizes the sheet and its window. Peek
 * height, full height, dragging and outside-touch cancelling are hooks with defaults that
 * subclasses may override.
 */
package com.pelvelor.sex.zepicsel.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelvelor.sex.zepicsel.R

abstract class BaseBottomSheetDialog protected constructor(context: Context) : BottomSheetDialog(context) {

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    protected abstract fun initView()

    /**
     * The default is MATCH_PARENT, which is -1, so updateSheetHeight skips the sheet setup and
     * only the window is made full height; a subclass returning 800 gets an 800px peek, sheet and
     * window.
     */
    protected open fun getPeekHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    protected open fun isFullHeight(): Boolean = true
    protected open fun isCancelableOnTouchOutside(): Boolean = false
    protected open fun isDraggable(): Boolean = false

    private fun updateSheetHeight() {
        val height = getPeekHeight()
        if (height <= 0) return
        findViewById<View?>(R.id.design_bottom_sheet)?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.isDraggable = isDraggable()
            bottomSheetBehavior.peekHeight = height
            bottomSheetBehavior.maxWidth = Resources.getSystem() .displayMetrics.widthPixels
            val layoutParams = it.layoutParams
            // With isFullHeight false the peek height is still set, but the sheet keeps its own
            // layout height.
            if (isFullHeight()) {
                layoutParams.height = height
            }
            it.layoutParams = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        initView()
    }

    override fun onStart() {
        super.onStart()
        updateSheetHeight()
        window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getPeekHeight())
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            // Back-press cancelling follows the same hook, so a sheet that ignores outside taps
            // also ignores Back.
            setCancelable(isCancelableOnTouchOutside())
        }
    }

}
