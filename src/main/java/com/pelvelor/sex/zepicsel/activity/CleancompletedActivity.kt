/*
 * Shows a clean result from the starting intent: the item count, and the byte total formatted as a
 * file size. Both extras default to 0 when missing. The confirm button posts FinishEvent on the
 * default bus, then closes this screen.
 */
package com.pelvelor.sex.zepicsel.activity

import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import com.pelvelor.sex.zepicsel.entity.FinishEvent
import com.pelvelor.sex.zepicsel.util.FileUtils
import kotlinx.android.synthetic.main.activity_clean_completed.*
import org.greenrobot.eventbus.EventBus

class CleancompletedActivity : BaseAdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_clean_completed
    }
     override fun init() {
        val size = intent.getLongExtra("size",0)
        val num = intent.getIntExtra("num",0)
        tv2.text = num.toString()
        tv5.text = FileUtils.formatFileSize(size)
        qib_sure.setOnClickListener{
            EventBus.getDefault().post(FinishEvent())
            finish()
        }
    }

}
