package com.pelvelor.sex.zepicsel.fragment

class RefreshPathsTask(private val fragment: PicFragment) : Runnable {
    override fun run() {
        fragment.refreshBase()
        val list = ArrayList<String>()
        list.add("")
        list.addAll(fragment.paths)
        fragment.adapter.setList(list)
    }
}
