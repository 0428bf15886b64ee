/*
 * Runs on the UI thread once the background load finishes. It hides the loading view if the view
 * still exists, then gives the adapter a leading placeholder entry followed by a copy of paths.
 */
package com.pelvelor.sex.zepicsel.fragment

import com.doris.media.picker.widget.LoadingView
import com.pelvelor.sex.zepicsel.R

class LoadDataDoneTask(private val fragment: PicFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<LoadingView>(R.id.loading_view)?.hide()
        val list = ArrayList<String>()
        list.add("")
        list.addAll(fragment.paths)
        fragment.adapter.setList(list)
    }
}
