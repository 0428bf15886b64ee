/*
 * Image list built on BaseCheckPositionAdapter, where each item is an image id drawn into one
 * ImageView.
 */
package com.pelvelor.sex.zepicsel.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;

import java.util.List;

public class ResImgAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public ResImgAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        // Starts at -1, so nothing is selected and getCheckedItem returns null until a row is
        // chosen.
        checkedPosition = -1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer picId) {
        helper.setImageResource(R.id.item_image, picId);
    }
}
