/*
 * Shows BasePayActivity's whole goods list and keeps selectedGoods in step with the row the user
 * taps. A purchase passes through two dialogs, first the terms and then the pay method. The page
 * type is the dialog kind, so a confirmed payment finishes the screen. The VIP state line is built
 * once in initViews.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.VipPayAdapter
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.data.VipManager
import com.pelvelor.sex.zepicsel.data.VipTypeUtils
import com.pelvelor.sex.zepicsel.dialog.BuyProtocolTipDialog
import com.pelvelor.sex.zepicsel.dialog.PayWayDialog
import com.pelvelor.sex.zepicsel.util.click.FastClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/** The VIP centre: the user's VIP state and every plan the app's server sells, paid through the pay-way dialog. */
class VipCenterActivity : BasePayActivity() {
    private lateinit var goodsAdapter: VipPayAdapter

    override fun getLayoutId(): Int = R.layout.activity_vip_center

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override fun getPayView(): View = findViewById(R.id.topBar)

    override fun initViews() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("会员中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A VIP sees the level name plus the remaining days; anyone else sees describeLevel(null).
        findViewById<TextView>(R.id.tvVipState).text = if (UserManager.getInstance().isVip)
            VipTypeUtils.describeLevel(VipManager.getInstance().vipType) + "，剩余" + VipManager.getInstance().remainingDays + "天"
        else VipTypeUtils.describeLevel(null)
        goodsAdapter = VipPayAdapter()
        // The adapter's check mark and selectedGoods change together, so the marked row is the
        // plan charged.
        goodsAdapter.setOnItemClickListener { _, _, position ->
            goodsAdapter.setCheckedPosition(position)
            selectedGoods = goodsAdapter.getItem(position)
        }
        val rvVipGoods = findViewById<RecyclerView>(R.id.rvVipGoods)
        rvVipGoods.layoutManager = LinearLayoutManager(this)
        rvVipGoods.adapter = goodsAdapter
        findViewById<TextView>(R.id.openVip).setOnClickListener { buyVip() }
    }

    override fun loadVipData(code: Int) {
        if (code == 10002) {
            goodsAdapter.setList(vipGoodsList)
            // the adapter marks the first plan, so that one is charged until another is tapped
            selectedGoods = vipGoodsList.firstOrNull()
        }
    }

    /**
     * Fast taps and existing VIPs stop here, and the terms dialog shows on every purchase. A
     * payWay of "wxpay" pays by WeChat and any other value by Alipay. A null selectedGoods ends in
     * doPay's load-failed toast.
     */
    private fun buyVip() {
        if (FastClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip) {
            showErrorToast("您已经是会员了")
            return
        }
        BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
            override fun doBuy() {
                PayWayDialog(mContext) { payWay -> doPay(payWay == "wxpay", selectedGoods) }.show()
            }
        })
    }

    companion object {
        /**
         * JvmStatic lets Java callers use VipCenterActivity.launch directly.
         */
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, VipCenterActivity::class.java))
        }
    }
}
