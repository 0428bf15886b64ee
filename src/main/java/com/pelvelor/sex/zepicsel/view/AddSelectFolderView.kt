/*
 * Shows a bottom sheet listing the stored folders whose type matches the constructor argument. The
 * user can toggle these folders, and the sheet reports back through OnCallBack on save. onCreate
 * loads the rows via LitePal into folders. TopAdapter displays that list and changes it in place,
 * so the list given to the callback carries the toggled select flags.
 */
package com.pelvelor.sex.zepicsel.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.FolderModel
import com.pelvelor.sex.zepicsel.util.click.lastClickTime
import org.litepal.LitePal

class AddSelectFolderView(context: Context, type: String) : BottomPopupView(context) {
    var onCallBack: OnCallBack? = null
    var type: String = type
    /**
     * Handed to the adapter through setNewInstance, so tapping an item writes its select flag into
     * these same objects.
     */
    var folders: ArrayList<FolderModel> = ArrayList()
    lateinit var topAdapter: TopAdapter
    override fun getImplLayoutId(): Int {
        return R.layout.add_select_folder
    }

    private fun getEmptyView(): View {
        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // shows it while folders is empty.
        return LayoutInflater.from(context).inflate(R.layout.empty, findViewById<RecyclerView>(R.id.recy), false)

    }

    fun addOnCallBack(onCallBack: OnCallBack): AddSelectFolderView {
        this.onCallBack = onCallBack
        return this
    }

    override fun onCreate() {
        topAdapter = TopAdapter()
        if (type == "1") {
            findViewById<TextView>(R.id.title).text = "图片加密"
        } else if (type == "2") {
            findViewById<TextView>(R.id.title).text = "添加至其他相册"
        }
        // Only rows whose type equals the constructor argument are loaded; an empty result leaves
        // the empty view showing.
        var list = LitePal.select().where("type=?", type).find(FolderModel::class.java)
        folders.addAll(list)
        findViewById<RecyclerView>(R.id.recy).adapter = topAdapter
        topAdapter.setEmptyView(getEmptyView())
        topAdapter.setNewInstance(folders)


        topAdapter.setOnItemClickListener { adapter, view, position ->
            topAdapter.getItem(position).select = !topAdapter.getItem(position).select
            // Rebinds every row so convert redraws the select or unselect icon for the flipped
            // item.
            topAdapter.notifyDataSetChanged()
        }



        findViewById<TextView>(R.id.to_save).setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable skip this throttle.
            if (currentTimeMillis - it.lastClickTime <= 200L && it !is Checkable) {
                return@setOnClickListener
            }
            it.lastClickTime = currentTimeMillis
            // The popup closes even when nothing is selected, and in that case no callback runs.
            dismiss()
            var select = false
            folders.forEach {
                if (it.select) {
                    select = true
                    return@forEach
                }
            }
            if (select) {
                onCallBack?.let {
                    // The whole list is passed, selected and unselected alike, so the receiver
                    // must filter on select.
                    it.select(folders)
                }
            }


        }
    }


    class TopAdapter :
        BaseQuickAdapter<FolderModel, BaseViewHolder>(R.layout.add_select_folder_item) {
        override fun convert(holder: BaseViewHolder, item: FolderModel) {
            val view = holder.getView<ImageView>(R.id.image)
            if (item.select) {
                holder.setImageResource(R.id.select, R.mipmap.select)
            } else {
                holder.setImageResource(R.id.select, R.mipmap.unselect)
            }

            Glide.with(context)
                .load(item.cover)
                .centerCrop()
                .into(view)
        }
    }

    interface OnCallBack {
        fun select(folders: ArrayList<FolderModel>)
    }
}
