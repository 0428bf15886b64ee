/*
 * Gates picture saving behind VIP status for save screens. Subclasses call bindViews with their
 * vip-info and pay views, then initVip, which registers this activity as the listener of both
 * views. For a vip user, checkVipAndPrepare hides the purchase panels, shows a layContainer save
 * button and can save at once. A non-vip user picks goods through onVipCheck and pays through
 * onPay, which hands off to doPay in BasePayActivity. The back key shows a buy prompt to non-vip
 * users and a keep-or-leave dialog to vip users.
 */
package com.pelvelor.sex.zepicsel.activity.photo

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.dialog.BuyExitTipsDialog
import com.pelvelor.sex.zepicsel.dialog.CommonTipsDialog
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel
import com.pelvelor.sex.zepicsel.loginAndVip.ui.BasePayActivity
import com.pelvelor.sex.zepicsel.data.UserManager
import com.pelvelor.sex.zepicsel.util.DebounceUtils
import com.pelvelor.sex.zepicsel.view.SavePayView
import com.pelvelor.sex.zepicsel.view.SaveVipView

@SuppressLint("SetTextI18n")
abstract class BasePaySaveActivity : BasePayActivity(), SaveVipView.VipInfoListener,
    SavePayView.VipPayListener {

    private lateinit var mSaveVipInfo: SaveVipView
    private lateinit var mSaveVipPay: SavePayView

    /**
     * Must run before initVip or any listener callback, because both lateinit views are used
     * without checks.
     */
    protected fun bindViews(saveVipInfo: SaveVipView, saveVipPay: SavePayView) {
        this.mSaveVipInfo = saveVipInfo
        this.mSaveVipPay = saveVipPay
    }

    abstract fun doSave()
    protected open fun getSaveTipText(): String {
        return "您确定放保存当前图片吗？"
    }
    /**
     * descType is passed straight to setBuyKnowText; callers that omit it get 1.
     */
    protected fun initVip(descType: Int = 1) {
        mSaveVipPay.setVipPayListener(this)
        mSaveVipInfo.setVipInfoListener(this)
        mSaveVipInfo.setBuyKnowText(descType)
    }

    /**
     * The left button runs onLeave and then finishes the activity; the right button only dismisses
     * the dialog, so the user stays on the page.
     */
    private fun showExitDialog(onLeave: () -> Unit) {
        CommonTipsDialog.showDialog(mContext, "提示", getSaveTipText(), "狠心放弃", rightText = "继续保存", rightTextColor = R.color.color_orange_FFF95C04, events = object : CommonTipsDialog.TipListener {
            override fun doLeftEvent(dialog: CommonTipsDialog) {
                super.doLeftEvent(dialog)
                onLeave()
                finish()
            }

            override fun doRightEvent(dialog: CommonTipsDialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Returns true only for vip users, after switching to the save bar; passing false prepares the
     * bar without saving.
     */
    protected open fun checkVipAndPrepare(doSave: Boolean): Boolean {
        if (UserManager.getInstance().isVip()) {
            initBottomBar()
            if (doSave) doSave()
            return true
        }
        return false
    }

    /**
     * Anchors the scroll view's bottom to the parent and clears bottomToTop with -1, so it can
     * fill the space left by the hidden pay views.
     */
    protected open fun initBottomBar() {
        val nestView = findViewById<View?>(R.id.nestedScrollView)
        if (nestView is NestedScrollView) {
            (nestView.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = ConstraintSet.PARENT_ID
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }
        }
        mSaveVipInfo.isGone = true
        mSaveVipPay.isGone = true
        val layContainer = findViewById<View?>(R.id.layContainer)
        if (layContainer is ConstraintLayout) {
            layContainer.isVisible = true
            layContainer.setOnAntiShakeClick {
                doSave()
            }
        }
    }

    /**
     * Non-vip users reach the base back handling through BuyExitTipsDialog's doClose; vip users
     * reach it only through the exit dialog's left button, which also finishes.
     */
    override fun doOnBackPressed() {
        if (!UserManager.getInstance().isVip()) {
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doClose() {
                    super@BasePaySaveActivity.doOnBackPressed()
                }
            })
        } else {
            showExitDialog {
                super.doOnBackPressed()
            }
        }
    }

    /**
     * Only view type 10002 receives the goods list; every other type is ignored.
     */
    override fun loadVipData(viewType: Int) {
        if (viewType == 10002) {
            mSaveVipInfo.setVipData(getVipGoodsList())
        }
    }

    override fun onSavePageAction() {
        checkVipAndPrepare(true)
    }

    /**
     * An empty current price stops payment with a toast; otherwise doPay gets true only when
     * payWay equals "wxpay".
     */
    override fun onPay(payWay: String) {
        if (getCurrentProductPrice().isNullOrEmpty()) {
            showToast("会员数据加载失败")
        } else {
            doPay(TextUtils.equals(payWay, "wxpay"), getSelectedGoods())
        }
    }

    /**
     * Stores the chosen goods so that onPay charges them, and shows their price and original price
     * on the pay view.
     */
    override fun onVipCheck(model: VipGoodsModel, payMode: Int) {
        setSelectedGoods(model)
        mSaveVipPay.setPriceText(model.productPrice)
        mSaveVipPay.setOriginPriceData(model.productOriginalPrice)
    }

}

// Ignores repeated clicks within 200 ms
private fun View.setOnAntiShakeClick(action: () -> Unit) {
    // Checkable views skip the time check, so every toggle is handled; the last click time is kept
    // per view by DebounceUtils.
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - DebounceUtils.ClickGuard.getLastClickTime(this) > 200L || this is Checkable) {
            DebounceUtils.ClickGuard.setLastClickTime(this, currentTime)
            action()
        }
    }
}
