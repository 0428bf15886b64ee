package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The VIP plan list of the pay screen; a plain RecyclerView as far as its callers go. */
class MaxLimitRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle)
