/*
 * Shows a grid of four tool icons and routes each tap either straight to a tool screen or through
 * the media picker first. initViews registers mPickerMedia, fills the adapter with icon resource
 * ids and maps item positions to actions. Positions 1 and 3 launch the picker with a request code
 * equal to their own icon id. onPickerResult then uses that code to open the video compress or
 * album music screen with the picked media.
 */
package com.pelvelor.sex.zepicsel.fragment

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.activity.AlbumMusicActivity
import com.pelvelor.sex.zepicsel.activity.CleanListActivity
import com.pelvelor.sex.zepicsel.activity.VidCompressActivity
import com.pelvelor.sex.zepicsel.activity.photo.ImageProcessActivity
import com.pelvelor.sex.zepicsel.ad.AdFragment
import com.pelvelor.sex.zepicsel.entity.ToolsModel

class ToolFragment : AdFragment() {

    lateinit var adapter: Adapter
    private lateinit var mPickerMedia: ActivityResultLauncher<MediaPickerParameter>

    override fun getLayoutId(): Int =
        R.layout.fragment_tool

    //工具图标的资源id同时用作选择器的requestCode
    private fun onPickerResult(result: MediaPickerResult) {
        // Results arriving after the fragment is detached are dropped, so no screen is started
        // from it.
        if (!isAdded) {
            return
        }
        if (result.isPicker) {
            when (result.requestCode) {
                2131558549 -> {
                    VidCompressActivity.start(mContext, result.data)
                }
                2131558551 -> {
                    AlbumMusicActivity.start(mContext, result.pathData)
                }
            }
        }
    }

    override fun initViews() {
        mPickerMedia = registerForActivityResult(MediaPickerContract()) { result -> onPickerResult(result) }
        adapter = Adapter()
        // List order fixes item positions: indexes 0 to 3 here match the when branches in the
        // click listener below.
        adapter.setNewInstance(
            ArrayList<Int>().apply {
                add(2131558548)
                add(2131558549)
                add(2131558550)
                add(2131558551)
            }
        )
        requireView().findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> ImageProcessActivity.start(mContext, ToolsModel.load()[0])
                1 -> mPickerMedia.launch(App.getContext().getMediaPickerParameter().video().requestCode(2131558549))
                2 -> CleanListActivity.start(mContext)
                3 -> mPickerMedia.launch(App.getContext().getMediaPickerParameter().min(2).max(20).requestCode(2131558551))
            }
        }
    }

    /**
     * Each item is a drawable resource id, bound directly to the row's image view.
     */
    class Adapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_tool) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.image, item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
