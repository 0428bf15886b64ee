/*
 * VIP plan list built on BaseCheckPositionAdapter. Each row shows an optional label, the plan
 * name, the price and an optional struck-through original price. The selected state of four views
 * follows checkedPosition, so a call to setCheckedPosition redraws both the old and new plan rows.
 */
package com.pelvelor.sex.zepicsel.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel;

public class VipPriceConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>{
    public VipPriceConfigAdapter() {
        super(R.layout.rv_item_vip_price_config);
        // The first plan is preselected, so getCheckedItem returns it before any tap.
        checkedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipGoodsModel item) {
        // The label view is shown only when the label text is not empty.
        boolean hasField = !TextUtils.isEmpty(item.getPaperWork());
        helper.setVisible(R.id.tv_price_label, hasField);
        helper.setText(R.id.tv_price_label, item.getPaperWork());
        helper.setText(R.id.tv_price_name, item.getAccName());
        helper.setText(R.id.tv_price_value, item.getProductPrice());
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            // The original price is prefixed with ¥ and struck through.
            helper.setText(R.id.tv_price_original, "¥" + item.getProductOriginalPrice());
            TextView tvOriginalPrice = helper.getView(R.id.tv_price_original);
            // setPaintFlags replaces every existing paint flag with strike-through alone.
            tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        }else{
            // Clears the text so a recycled row does not keep another plan's old price.
            helper.setText(R.id.tv_price_original, "");
        }
        // The item's index is found by lookup, then compared with the selected position.
        boolean isChecked = (checkedPosition == getItemPosition(item));
        // All four views share one selected state, so their looks switch together.
        helper.getView(R.id.layout_price_item).setSelected(isChecked);
        helper.getView(R.id.tv_price_name).setSelected(isChecked);
        helper.getView(R.id.tv_price_unit).setSelected(isChecked);
        helper.getView(R.id.tv_price_value).setSelected(isChecked);
    }
}
