/*
 * A FrameLayout that inflates a price picker: a horizontal RecyclerView of VipGoodsModel options
 * plus a notice TextView. setVipData fills the adapter, preselects the last item flagged isSelect
 * == 1 (or index 0), and reports it through the VipInfoListener. Later taps go through the
 * adapter's click listener and update mCurVipModel the same way. Register the listener before
 * calling setVipData, or the initial selection callback is missed.
 */
package com.pelvelor.sex.zepicsel.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.VipPriceConfigAdapter
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel

@SuppressLint("SetTextI18n")
class SaveVipView : FrameLayout {
    private var mVipAdapter: VipPriceConfigAdapter? = null
    private var mVipList: ArrayList<VipGoodsModel>? = null
    private var mCurVipModel: VipGoodsModel? = null
    private var mType = 0
    val pageType = "SavePage"

    private lateinit var mTextBuyKnow: TextView
    /**
     * Two fixed notices; setBuyKnowText chooses one by its index (0 or 1).
     */
    private val mBuyKnowText = arrayOf<String>(
        "购买须知：\n" +
                "1.您发起支付后，系统将会自动您的图片保存至相册，支付完成后，请移步至相册进行查看。\n" +
                "2.单次:您支付的费用只为本次处理费用，下次处理将再次进行付费。\n" +
                "3.五次/月:您成功支付后，30天内您可以保存五次处理好的图片，并且无需再次付费，建议您购买本商品。",
        "购买须知：\n" +
                "您发起支付后，系统将会自动您的图片保存至相册，支付完成后，请移步至相册进行查看。"
    )

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before init(), so mType already holds the XML value when the layout
        // is inflated.
        initAttrs(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttrs(attrs)
        init()
    }

    private fun init() {
        initVipInfo()
    }

    private fun initAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mVipAdapter = VipPriceConfigAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mVipAdapter
        // The listener fires only when setCheckedPosition returns true. Otherwise neither
        // mCurVipModel nor the listener is touched.
        mVipAdapter!!.setOnItemClickListener { _, _, position ->
            if (mVipAdapter!!.setCheckedPosition(position)) {
                mCurVipModel = mVipAdapter!!.checkedItem
                if (vipInfoListener != null) {
                    vipInfoListener!!.onVipCheck(
                        mVipAdapter!!.checkedItem,
                        position
                    )
                }
            }
        }
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaveVipView)
        mType = typedArray.getInt(R.styleable.SaveVipView_save_vip_type, mType)
        typedArray.recycle()
    }

    private fun initVipInfo() {
        // Inflation attaches the children to this view, so the findViewById calls below and in
        // initAdapter can resolve them. They must come after this line.
        LayoutInflater.from(context).inflate(R.layout.save_vip_layout, this, true)
        mTextBuyKnow = findViewById(R.id.text_desc)
        initAdapter()
    }

    fun setBuyKnowText(type: Int) {
        // An out-of-range index, such as 2 or -1, leaves the current text unchanged.
        if (type >= 0 && type < mBuyKnowText.size) {
            mTextBuyKnow.text = mBuyKnowText[type]
        }
    }

    private var vipInfoListener: VipInfoListener? = null
    fun setVipInfoListener(listener: VipInfoListener) {
        this.vipInfoListener = listener
    }

    interface VipInfoListener {
        fun onVipCheck(vipModel: VipGoodsModel, position: Int)
    }

    fun setVipData(vipList: ArrayList<VipGoodsModel>) {
        mVipList = vipList
        // mVipAdapter is assigned during construction, so this block runs on every call.
        mVipAdapter?.apply {
            setList(vipList)
            // The last flagged item wins. For isSelect flags [0,1,1] the result is 2; with no
            // flags it stays 0.
            var checkPostion = 0
            vipList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    checkPostion = index
                }
            }

            // For an empty list the adapter is still cleared, but nothing is checked and no
            // callback fires.
            if (vipList.isNotEmpty()) {
                mCurVipModel = vipList[checkPostion]
                setCheckedPosition(checkPostion)
                vipInfoListener?.onVipCheck(checkedItem, checkPostion)
            }
        }
    }
}
