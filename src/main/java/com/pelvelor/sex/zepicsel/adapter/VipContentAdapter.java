/*
 * Lists VIP feature images, binding each integer item as an image into one view.
 */
package com.pelvelor.sex.zepicsel.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VipContentAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public VipContentAdapter() {
        super(2131427507);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(2131231247, item);
    }
}
