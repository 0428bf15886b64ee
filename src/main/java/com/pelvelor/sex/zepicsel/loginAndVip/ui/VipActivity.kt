/*
 * Full-screen VIP offer built on BasePayActivity. The chosen pay method is the selected state of
 * the two pay icons, and agreement to the purchase terms is the selected state of the buyNow text;
 * buyVip reads both before calling doPay. The page type is the dialog kind, so a confirmed payment
 * closes the screen. A non-VIP user who tries to leave first sees a retention dialog, and opening
 * the VIP centre replaces this screen.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity
import com.pelvelor.sex.zepicsel.adapter.VipPayAdapter
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.dialog.BuyExitTipsDialog
import com.pelvelor.sex.zepicsel.dialog.BuyProtocolTipDialog
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel
import com.pelvelor.sex.zepicsel.util.PriceUtils
import com.pelvelor.sex.zepicsel.util.SpanUtils
import com.pelvelor.sex.zepicsel.util.click.FastClickUtils
import com.pelvelor.sex.zepicsel.view.MaxLimitRecyclerView

@SuppressLint("SetTextI18n")
class VipActivity : BasePayActivity() {
    private lateinit var vipConfigAdapter: VipPayAdapter
    override fun getLayoutId(): Int
        = R.layout.activity_vippay
    override fun getPageType(): Int
        = BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    override fun getPayView(): View
        = findViewById<ConstraintLayout>(R.id.topBar)
    /**
     * A non-VIP user gets BuyExitTipsDialog and can leave only through its doClose; a VIP user
     * leaves at once.
     */
    override fun onExitRequested() {
        if (!UserManager.getInstance().isVip()) {
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doClose() {
                    // Inside this object, super would mean the listener's supertype, and calling
                    // onExitRequested would open the dialog again.
                    callSuperExit()
                }
            })
        } else {
            super.onExitRequested()
        }
    }

    override fun initViews() {
        // Stretches the window to fill the screen in both directions.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onExitRequested() }
        // Alipay starts as the chosen method, so a user who never taps a pay row pays by Alipay.
        findViewById<ImageView>(R.id.ivAlipay).isSelected = true
        initAgreementText()
        initVipList()
    }

    override fun loadVipData(code: Int) {
        if (code == 10002) {
            val vipGoodsModelList = ArrayList<VipGoodsModel>()
            // only the goods with product key "6" are offered on this page; the first of them (the row the list marks) is charged
            for (model in vipGoodsList) {
                if (TextUtils.equals(model.productKey, "6")) {
                    if (vipGoodsModelList.isEmpty()) selectedGoods = model
                    vipGoodsModelList.add(model)
                }
            }
            vipConfigAdapter.setList(vipGoodsModelList)
            // The discount is the original price minus the current price, rounded half up to whole
            // units. For example, "29.9" and "19.4" give 10.5, which rounds to 11 and shows as 11.
            // A missing price counts as 0.0.
            val discountPrice = PriceUtils.subtract(
                selectedGoods?.productOriginalPrice?.toDouble()?: 0.0,
                selectedGoods?.productPrice?.toDouble() ?: 0.0, 0
            )
            // A zero or negative discount shows the plan name without an amount.
            if (discountPrice <= 0f) {
                findViewById<TextView>(R.id.tvVipDesc).text =
                    selectedGoods?.productName.toString() + "直降"
            } else {
                findViewById<TextView>(R.id.tvVipDesc).text =
                    selectedGoods?.productName.toString() + "直降：" + PriceUtils.format(discountPrice)
            }
        }
    }

    /**
     * Guards run in order: fast tap, already VIP, no pay method, empty price. The money value only
     * proves the data loaded. If the terms are not agreed, the protocol dialog asks first; its
     * doBuy marks buyNow as agreed, so later taps pay directly.
     */
    private fun buyVip(money: String?, vipGoodsModel: VipGoodsModel? = selectedGoods) {
        if (FastClickUtils.isFastClick()) return
        if (UserManager.getInstance().isVip()) {
            showErrorToast("您已经是会员了")
            return
        }
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
            showErrorToast("请选择支付方式")
            return
        }
        if (money.isNullOrEmpty()) {
            showToast("会员数据加载失败")
        } else {
            if (findViewById<TextView>(R.id.buyNow).isSelected) {
                // The WeChat icon's state picks the route; otherwise the order is paid by Alipay.
                doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, vipGoodsModel)
            } else {
                BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        doPay(findViewById<ImageView>(R.id.ivWechat).isSelected, vipGoodsModel)
                    }
                })
            }
        }
    }

    /**
     * Called from initViews, before BasePayActivity starts the goods request, so loadVipData can
     * rely on the lateinit adapter.
     */
    private fun initVipList() {
        vipConfigAdapter = VipPayAdapter()
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).layoutManager = LinearLayoutManager(this)
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).adapter = vipConfigAdapter
    }
    /**
     * The animation override runs right after finish so that it applies to this screen's exit.
     */
    override fun finish() {
        super.finish()
        //修改这个Activity的动画
        overridePendingTransition(R.anim.translucent_close, R.anim.alpha_out)
    }

    /**
     * Set after super.onCreate so that it applies to this screen's entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //修改这个Activity的动画
        overridePendingTransition(R.anim.alpha_in, R.anim.translucent_close)
    }
    /**
     * Builds the buyNow text from two pieces, and each SpanUtils setter styles only the piece
     * appended last. The first piece toggles agreement; the second opens the purchase terms
     * (PrivacyActivity page 2). LinkMovementMethod is what lets the ClickableSpans receive taps.
     */
    private fun initAgreementText() {
        val agreementBuilder = SpanUtils()
        agreementBuilder.append("我已阅读并同意")
        agreementBuilder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // buyNow's selected state is the agreement flag that buyVip reads.
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) { //设置字体颜色
                ds.color = ContextCompat.getColor(
                    this@VipActivity.mContext,
                    R.color.white
                )
            }
        })
        agreementBuilder.append("《购买协议》")
        agreementBuilder.setForegroundColor(  ContextCompat.getColor(
            mContext,
            R.color.black
        ))
        agreementBuilder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.launch(this@VipActivity.mContext,2)
            }

            override fun updateDrawState(ds: TextPaint) { //设置字体颜色
                ds.color = ContextCompat.getColor(
                    this@VipActivity.mContext,
                    R.color.black
                )
                //去除下划线
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text = agreementBuilder.create()
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        //设置透明背景色，不然点击后会变成背景色的部分
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }
    /**
     * Finds the action by comparing the tapped view with known views. The pay rows switch the
     * method so that only one is chosen, openVip buys the selected plan, and both VIP-centre links
     * open VipCenterActivity and close this screen. Any other view does nothing.
     */
    fun vipBtnClick(view: View) {
        if (view == findViewById<LinearLayout>(R.id.viewWechat)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected = true
            findViewById<ImageView>(R.id.ivAlipay).isSelected  = false
        } else if (view == findViewById<LinearLayout>(R.id.viewAlipay)) {
            findViewById<ImageView>(R.id.ivWechat).isSelected  = false
            findViewById<ImageView>(R.id.ivAlipay).isSelected  = true
        } else if (view == findViewById<TextView>(R.id.openVip)) {
            buyVip( selectedGoods?.productPrice)
        } else if (view == findViewById<TextView>(R.id.tvVipContentMore)||view == findViewById<TextView>(R.id.tvGoVip)) {
            VipCenterActivity.launch(mContext)
            finish()
        }
    }

    /**
     * Reaches BasePayActivity's onExitRequested and skips this class's override, for use from the
     * dialog listener.
     */
    private fun callSuperExit() {
        super.onExitRequested()
    }
}
