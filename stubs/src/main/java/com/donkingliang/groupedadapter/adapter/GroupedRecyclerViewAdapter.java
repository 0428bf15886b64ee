// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): groups of header, children, footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_CHILD = 1;
    private static final int TYPE_HEADER = 2, TYPE_FOOTER = 3, TYPE_EMPTY = 4;

    protected Context mContext;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /** Group count. */
    public abstract int getGroupCount();

    /** Children count of a group. */
    public abstract int getChildrenCount(int groupPosition);

    /** Has the group a header. */
    public abstract boolean hasHeader(int groupPosition);

    /** Has the group a footer. */
    public abstract boolean hasFooter(int groupPosition);

    /** Footer layout. */
    public abstract int getFooterLayout(int viewType);

    /** View shown when there are no groups. */
    public abstract View getEmptyView(ViewGroup parent);

    /** Header layout. */
    public abstract int getHeaderLayout(int viewType);

    /** Child layout. */
    public abstract int getChildLayout(int viewType);

    /** Bind a footer. */
    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    /** Bind a header. */
    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    /** Bind a child. */
    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /** {type, groupPosition, childPosition} of an adapter position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            if (hasHeader(group)) {
                if (position == 0) return new int[]{TYPE_HEADER, group, -1};
                position--;
            }
            int children = getChildrenCount(group);
            if (position < children) return new int[]{TYPE_CHILD, group, position};
            position -= children;
            if (hasFooter(group)) {
                if (position == 0) return new int[]{TYPE_FOOTER, group, -1};
                position--;
            }
        }
        return new int[]{TYPE_EMPTY, -1, -1};
    }

    @Override
    public int getItemCount() {
        int groups = getGroupCount();
        if (groups == 0) return 1;
        int count = 0;
        for (int group = 0; group < groups; group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) return new BaseViewHolder(getEmptyView(parent));
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType) : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        if (viewType == TYPE_CHILD) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (onChildClickListener == null || position == RecyclerView.NO_POSITION) return;
                int[] at = locate(position);
                if (at[0] == TYPE_CHILD) onChildClickListener.onChildClick(this, holder, at[1], at[2]);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) onBindHeaderViewHolder(holder, at[1]);
        else if (at[0] == TYPE_FOOTER) onBindFooterViewHolder(holder, at[1]);
        else if (at[0] == TYPE_CHILD) onBindChildViewHolder(holder, at[1], at[2]);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
