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

    protected Context g;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        g = context;
    }

    /** Group count. */
    public abstract int s();

    /** Children count of a group. */
    public abstract int o(int groupPosition);

    /** Has the group a header. */
    public abstract boolean z(int groupPosition);

    /** Has the group a footer. */
    public abstract boolean A(int groupPosition);

    /** Footer layout. */
    public abstract int q(int viewType);

    /** View shown when there are no groups. */
    public abstract View p(ViewGroup parent);

    /** Header layout. */
    public abstract int u(int viewType);

    /** Child layout. */
    public abstract int l(int viewType);

    /** Bind a footer. */
    public abstract void G(BaseViewHolder holder, int groupPosition);

    /** Bind a header. */
    public abstract void H(BaseViewHolder holder, int groupPosition);

    /** Bind a child. */
    public abstract void F(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /** {type, groupPosition, childPosition} of an adapter position. */
    private int[] locate(int position) {
        int groups = s();
        for (int group = 0; group < groups; group++) {
            if (z(group)) {
                if (position == 0) return new int[]{TYPE_HEADER, group, -1};
                position--;
            }
            int children = o(group);
            if (position < children) return new int[]{TYPE_CHILD, group, position};
            position -= children;
            if (A(group)) {
                if (position == 0) return new int[]{TYPE_FOOTER, group, -1};
                position--;
            }
        }
        return new int[]{TYPE_EMPTY, -1, -1};
    }

    @Override
    public int getItemCount() {
        int groups = s();
        if (groups == 0) return 1;
        int count = 0;
        for (int group = 0; group < groups; group++) {
            count += (z(group) ? 1 : 0) + o(group) + (A(group) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) return new BaseViewHolder(p(parent));
        int layout = viewType == TYPE_HEADER ? u(viewType) : viewType == TYPE_FOOTER ? q(viewType) : l(viewType);
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(g).inflate(layout, parent, false));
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
        if (at[0] == TYPE_HEADER) H(holder, at[1]);
        else if (at[0] == TYPE_FOOTER) G(holder, at[1]);
        else if (at[0] == TYPE_CHILD) F(holder, at[1], at[2]);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
