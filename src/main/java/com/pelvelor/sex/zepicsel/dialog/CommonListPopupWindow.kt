/*
 * Drop-down popup that lists CommonModel items in a RecyclerView with a divider decoration;
 * tapping a row reports it to the optional listener and dismisses the popup. The init block builds
 * the adapter from the constructor list. refreshSelectedItem flips isSelect on those same objects
 * and resubmits them. The setters return this, so calls can be chained before showing.
 */
package com.pelvelor.sex.zepicsel.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.adapter.PopupListAdapter
import com.pelvelor.sex.zepicsel.base.BasePopupWindow
import com.pelvelor.sex.zepicsel.databinding.LayoutListPopupWindowBinding
import com.pelvelor.sex.zepicsel.entity.CommonModel
import com.pelvelor.sex.zepicsel.entity.ListItemDecoration

class CommonListPopupWindow(context: Context, private val listData: List<CommonModel>) :
    BasePopupWindow<LayoutListPopupWindowBinding>(context) {

    private var adapter: PopupListAdapter? = null

    private var mListener: ItemClickListener? = null

    interface ItemClickListener{
        fun onItemClick(popupWindow: CommonListPopupWindow?, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_popup_window
    }

    override fun initView() {
        super.initView()
    }

    override fun getDarkViewId(): Int {
        return mBinding.darkView.id
    }

    override fun initAnimStyle(context: Context) {
        super.initAnimStyle(context)
        setAnimStyleDown(context, mBinding.contentLayout)
    }

    /**
     * Initializers and init blocks run in source order, so this block must stay after the adapter
     * declaration, or its null initializer would overwrite the adapter that initData creates.
     */
    init {
        initData()
    }

    private fun initData() {
        adapter = PopupListAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.addItemDecoration(ListItemDecoration(context))
        mBinding.recyclerView.adapter = adapter

        adapter?.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(this, adapter, view, position)
            dismiss()
        }

        adapter?.setList(listData)
    }

    fun setPopupWindowBackground(background:Int): CommonListPopupWindow {
        // Zero or negative ids are ignored, which leaves the layout's own background.
        if (background>0)
            mBinding.contentLayout.setBackgroundResource(background)
        return this
    }

    fun setViewWidth(width: Int): CommonListPopupWindow {
        mBinding.contentLayout.setLayoutParams(LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
        return this
    }

    override fun showAsDropDown(anchor: View) {
        // The downward animation is reapplied before every show.
        setAnimStyleDown(context,mBinding.contentLayout)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        setAnimStyleDown(context,mBinding.contentLayout)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun refreshSelectedItem(id: Int) {
        if(listData.isNotEmpty()){
            for (model in listData){
                // Only items whose id equals the argument end up selected. With ids 1, 2 and 3 and
                // id 2, only the second item is marked, and an unknown id clears them all.
                model.isSelect = model.id==id
            }
            adapter?.setList(listData)
        }
    }

    fun setItemClickListener(listener: ItemClickListener?){
        mListener = listener
    }
}
