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
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel;

public class VipPriceConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>{
    public VipPriceConfigAdapter() {
        super(2131427493);
        // The first plan is preselected, so getCheckedItem returns it before any tap.
        checkedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipGoodsModel item) {
        // The label view is shown only when the label text is not empty.
        boolean hasField = !TextUtils.isEmpty(item.getPaperWork());
        helper.setVisible(2131232068, hasField);
        helper.setText(2131232068, item.getPaperWork());
        helper.setText(2131232102, item.getAccName());
        helper.setText(2131232103, item.getProductPrice());
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            // The original price is prefixed with ¥ and struck through.
            helper.setText(2131232079, "¥" + item.getProductOriginalPrice());
            TextView tvOriginalPrice = helper.getView(2131232079);
            // setPaintFlags replaces every existing paint flag with strike-through alone.
            tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        }else{
            // Clears the text so a recycled row does not keep another plan's old price.
            helper.setText(2131232079, "");
        }
        // The item's index is found by lookup, then compared with the selected position.
        boolean isChecked = (checkedPosition == getItemPosition(item));
        // All four views share one selected state, so their looks switch together.
        helper.getView(2131232346).setSelected(isChecked);
        helper.getView(2131232102).setSelected(isChecked);
        helper.getView(2131232104).setSelected(isChecked);
        helper.getView(2131232103).setSelected(isChecked);
    }
}
