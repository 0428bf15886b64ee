/*
 * Shows music icon resources. Only the checked row shows a selection background and a play view,
 * whose image follows the playing flag; no row is checked at first.
 */
package com.pelvelor.sex.zepicsel.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.util.ResourceIdLists

class MusicAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.rv_item_music, ResourceIdLists.getItemIds()) {

    private var playing = true;

    init {
        checkedPosition = -1
    }

    override fun convert(helper: BaseViewHolder, item: Int) {
        convertIcon(helper, item)
    }

    protected fun convertIcon(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.img, item)
        // Both views are driven by the same comparison, so the background and the play view always
        // appear together.
        helper.setVisible(R.id.bg_select, checkedPosition == getItemPosition(item))
        helper.setVisible(R.id.play, checkedPosition == getItemPosition(item))
        if (playing) {
            helper.setImageResource(R.id.play, R.mipmap.ic_play)
        } else {
            helper.setImageResource(R.id.play, R.mipmap.ic_stop)
        }
    }

    /**
     * Only stores the flag; the play image changes once the checked row is rebound.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

}
