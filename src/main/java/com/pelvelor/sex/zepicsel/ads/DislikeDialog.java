/*
 * Custom dislike dialog for the SDK's express ads. The constructor flattens the nested reasons of
 * a DislikeInfo into one list, onCreate shows them through FilterWordAdapter in the SDK list view,
 * and a tap dismisses the dialog and hands the chosen reason to the listener. AdManager attaches
 * it to a banner ad and uses the listener to empty the banner container.
 */
package com.pelvelor.sex.zepicsel.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }

    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private DislikeDialog.FilterSelectListener filterSelectListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null; the flattened list is built once here, so the adapter
        // shows a fixed snapshot.
        this.filterWords = flatten(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Depth-first: a reason with second-level options is replaced by its flattened options and is
     * not listed itself, e.g. [A, B{B1, B2}, C] becomes [A, B1, B2, C]; a null list yields an
     * empty list, so filterWords is never null.
     */
    private List<FilterWord> flatten(List<FilterWord> filterWords) {
        List<FilterWord> flattenFilterWords = new ArrayList<>();
        if(filterWords != null) {
            for(FilterWord filterWord : filterWords) {
                if(filterWord.hasSecondOptions()) {
                    flattenFilterWords.addAll(flatten(filterWord.getOptions()));
                } else {
                    flattenFilterWords.add(filterWord);
                }
            }
        }
        return flattenFilterWords;
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before notifying, so the dialog closes whatever the listener does; with no
        // listener set, a tap only dismisses.
        dismiss();
        if (filterSelectListener != null) {
            FilterWord filterWord = null;
            // Any failure while reading or casting the item is ignored, and the listener then
            // receives null.
            try {
                filterWord = (FilterWord)parent.getAdapter().getItem(position);
            } catch (Throwable e) {
            }
            filterSelectListener.onFilterSelected(filterWord);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_dislike_dialog_layout;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.tt_dislike_lv};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This id must match the one returned by getTTDislikeListViewIds and must exist in the
        // layout from getLayoutId.
        TTDislikeListView mListView = findViewById(R.id.tt_dislike_lv);

        mListView.setAdapter(new FilterWordAdapter());

        mListView.setOnItemClickListener((adapterView, view, position, id) -> {
            handleItemClick(adapterView, view, position, id);
        });
    }

    public void setFilterSelectListener(FilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
    }

    /**
     * Reads the enclosing dialog's filterWords list; item ids are simply the positions.
     */
    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built for every row and convertView is ignored; the 40 padding is
            // in raw pixels.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }
}
