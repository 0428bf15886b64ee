/*
 * Coupon list that loads each coupon's image from its URL with Glide.
 */
package com.pelvelor.sex.zepicsel.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.loginAndVip.model.CouponModel;

public class VipCouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {
    public VipCouponAdapter() {
        super(2131427508);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CouponModel item) {
        // Glide is bound to the adapter's context, and each bind starts a new load into the row's
        // ImageView.
        Glide.with(getContext())
                .load(item.getRetUrl())
                .into((ImageView) helper.getView(2131231237));
    }
}
