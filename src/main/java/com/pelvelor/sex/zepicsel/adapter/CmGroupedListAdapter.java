/*
 * Grouped RecyclerView adapter that reads its groups and children from a list of CmGroupEntity.
 * The overrides return counts, always true for every group, a fixed layout for all
 * groups and the layouts passed to the constructor. The bind methods look up the group and child
 * by position and pass them to the subclass's convertHeader and convertChild. The group list is
 * held as passed in, so changes to it show only after the adapter is told to refresh.
 */
package com.pelvelor.sex.zepicsel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CmGroupedListAdapter<G extends CmGroupEntity, T> extends GroupedRecyclerViewAdapter {

    private List<G> groups;
    private int headerLayoutRes, childLayoutRes;

    public CmGroupedListAdapter(Context context, List<G> groups, int headerLayoutRes, int childLayoutRes) {
        super(context);
        this.groups = groups;
        this.headerLayoutRes = headerLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }


    @Override
    public int getGroupCount() {
        // A null group list gives zero groups instead of throwing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The cast needs the children to be an ArrayList; a null list counts as zero children.
        ArrayList<T> list = (ArrayList<T>) groups.get(groupPosition).getChildren();
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Returns true for every group, whatever its index.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // The same constant for every group; groupPosition is not used.
        return R.layout.section_foot_item;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return LayoutInflater.from(mContext)
                .inflate(R.layout.empty, parent, false);
    }


    public abstract void convertChild(BaseViewHolder holder, T child, int groupPosition, int childPosition);

    public abstract void convertHeader(BaseViewHolder holder, G groupItem, int groupPosition);


    @Override
    public int getHeaderLayout(int viewType) {
        // viewType is ignored, so every header uses the one layout given to the constructor.
        return headerLayoutRes;
    }

    @Override
    public int getChildLayout(int viewType) {
        // Likewise every child uses the constructor's child layout.
        return childLayoutRes;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        Log.i("=====================", "============== onBindHeaderViewHolder" + groupPosition);
        // Looks up the group by position and passes it to convertHeader with its index.
        G groupItem = groups.get(groupPosition);
        convertHeader(holder, groupItem, groupPosition);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Log.i("=====================", "============== onBindChildViewHolder" + groupPosition);
        // Children are read fresh from the group on each bind, so an out-of-range childPosition
        // throws here.
        G groupItem = groups.get(groupPosition);
        List<T> children = groupItem.getChildren();
        T childItem = children.get(childPosition);
        convertChild(holder, childItem, groupPosition, childPosition);
    }

}
