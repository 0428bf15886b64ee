/*
 * UI-thread step after a re-sort. It sets the adapter to a leading placeholder entry plus the
 * reordered paths, and leaves the loading view alone.
 */
package com.pelvelor.sex.zepicsel.fragment

class OrderedPathsTask(private val fragment: PicFragment) : Runnable {
    override fun run() {
        val list = ArrayList<String>()
        list.add("")
        list.addAll(fragment.paths)
        fragment.adapter.setList(list)
    }
}
