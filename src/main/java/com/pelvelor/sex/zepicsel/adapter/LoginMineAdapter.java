/*
 * Grid of image items, each a drawable id, where one specific item can show a count badge.
 * setBadgeCount stores the count and redraws only that item, and convert shows or hides the badge
 * text from the stored count.
 */
package com.pelvelor.sex.zepicsel.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int badgeCount = 0;

    public LoginMineAdapter(List<Integer> integerList) {
        super(R.layout.rv_item_login_mine, integerList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Integer integer) {
        helper.setImageResource(R.id.item_image, integer);
        TextView tv = helper.getView(R.id.item_text);
        // The badge belongs only to this one image id; any other item hides it.
        if (integer == R.mipmap.icon_set_customer_service){
            if (badgeCount>0){
                tv.setVisibility(View.VISIBLE);
                // Example: 5 shows "5", while 120 is over 99 and shows "99+".
                tv.setText(badgeCount>99?"99+":""+badgeCount);
            }else {
                tv.setVisibility(View.GONE);
            }
        }else{
            // Recycled views may still hold a visible badge, so every other item hides it
            // explicitly.
            tv.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int count){
        // An unchanged count skips the redraw.
        if (badgeCount==count){
            return;
        }
        badgeCount= count;
        // Finds the badge row by its image value and refreshes only that row.
        notifyItemChanged(getItemPosition(R.mipmap.icon_set_customer_service));
    }
}
