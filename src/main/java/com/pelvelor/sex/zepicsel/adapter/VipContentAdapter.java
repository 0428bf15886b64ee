/*
 * Lists VIP feature images, binding each integer item as an image into one view.
 */
package com.pelvelor.sex.zepicsel.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;

public class VipContentAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public VipContentAdapter() {
        super(R.layout.item_vip_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_vip_content, item);
    }
}
