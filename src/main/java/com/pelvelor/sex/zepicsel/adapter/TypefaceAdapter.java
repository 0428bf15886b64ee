/*
 * List of Typeface samples built on BaseCheckPositionAdapter, where the selected row is drawn with
 * inverted colours.
 */
package com.pelvelor.sex.zepicsel.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;

public class TypefaceAdapter extends BaseCheckPositionAdapter<Typeface, BaseViewHolder> {
    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Typeface item) {
        TextView textView = helper.getView(R.id.item_text);
        textView.setTypeface(item);
        // The row's index is found by looking the item up in the data, so equal Typeface entries
        // resolve to the same index.
        if (getItemPosition(item) == checkedPosition) {
            // The selected row gets black text on its own background; all others get white text,
            // which also resets recycled views.
            textView.setBackgroundResource(2131558569);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setBackgroundResource(2131558568);
            textView.setTextColor(Color.WHITE);
        }
    }
}
