// Single-choice list adapter: BaseCheckPositionAdapter's checked row under the names its subclasses and screens use.
package com.pelvelor.sex.zepicsel.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * checkedPosition and setCheckedPosition come from BaseCheckPositionAdapter; this class adds only
 * other names for them.
 */
public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseCheckPositionAdapter<T, VH> {

    public SingleSelectAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return checkedPosition;
    }

    /**
     * setPosition, selectPosition and updateCheck all forward to setCheckedPosition and return its
     * result unchanged.
     */
    public boolean setPosition(int position) {
        return setCheckedPosition(position);
    }

    public boolean selectPosition(int position) {
        return setCheckedPosition(position);
    }

    public boolean updateCheck(int position) {
        return setCheckedPosition(position);
    }

    public int getCheckPosition() {
        return checkedPosition;
    }

    /**
     * E is taken from the caller's assignment; the cast is unchecked, so a wrong E fails at the
     * caller, not here.
     */
    @SuppressWarnings("unchecked")
    public <E> E getSelectedItem() {
        return (E) getCheckedItem();
    }
}
