/*
 * BaseQuickAdapter that tracks one selected row by index. Subclasses read checkedPosition in
 * convert to style rows, and setCheckedPosition refreshes only the old and new rows. The item list
 * is not watched, so the index does not follow inserts or removals.
 */
package com.pelvelor.sex.zepicsel.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 by Java default, so the first row counts as checked unless a subclass sets -1.
     */
    protected int checkedPosition;

    public BaseCheckPositionAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public T getCheckedItem() {
        // Returns null for -1 or for an index past the current data.
        if (checkedPosition >= 0 && checkedPosition < getDefItemCount()) {
            return getItem(checkedPosition);
        }
        return null;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void updateCheckedItem(T newItem) {
        // Replaces the data at the checked index; it checks only for a negative index, not the
        // upper bound.
        if (checkedPosition >= 0) {
            setData(checkedPosition, newItem);
        }
    }

    public boolean setCheckedPosition(int position) {
        // Returns false for a repeat selection, so callers can tell whether anything changed.
        if (checkedPosition == position) return false;
        // Positions past the end are rejected; negative values such as -1 pass, which clears the
        // selection.
        if (position > getItemCount() - 1) return false;
        int lastPosition = checkedPosition;
        checkedPosition = position;
        // Example: checked 2, set 5: rows 2 and 5 are redrawn, so one loses its highlight and the
        // other gains it.
        notifyItemChanged(lastPosition);
        notifyItemChanged(checkedPosition);
        return true;
    }
}
