package com.pelvelor.sex.zepicsel.fragment

import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.base.BaseFragment

/** Home tab: the album folders. */
class HomeFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_home
}
