/*
 * Shows filter tag groups as sections of a sectioned RecyclerView. Each TagsModel becomes a header
 * with its name and an expand toggle, followed by one cell per tag and no footer. A section shows
 * at most maxCollapsedCount tags until its header is toggled. expandedStates, keyed by section
 * index, is read both when counting items and when labeling the header, and toggling calls
 * notifyDataSetChanged so the counts are recomputed.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.adapter.SectionedRecyclerViewAdapter;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.SecondClassifyFilterHeaderHolder;
import com.oblatia.ecomain.holder.SecondClassifyFilterHolder;
import com.oblatia.ecomain.model.SecondClassifyFilterModel;
import com.oblatia.monitor.util.CollectionUtils;

import java.util.ArrayList;

public class SecondClassifyFilterAdapter extends SectionedRecyclerViewAdapter {

    private final int maxCollapsedCount = 9;
    private Context context;
    private LayoutInflater inflater;

    public ArrayList<SecondClassifyFilterModel.TagsModel> tagsList = new ArrayList<>();

    /**
     * A SparseBooleanArray answers false for a missing key, so every section starts collapsed;
     * entries are keyed by position and are not cleared when tags are added.
     */
    SparseBooleanArray expandedStates = new SparseBooleanArray();

    public SecondClassifyFilterAdapter(Context context){
        this.context = context;
        this.inflater = ViewUtils.getLayoutInflater(context);
    }

    /**
     * Appends rather than replaces, so repeated calls keep earlier groups, even duplicates, along
     * with their section indexes and expand states.
     */
    public void addTags(ArrayList<SecondClassifyFilterModel.TagsModel> list){
        tagsList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(tagsList)?0:tagsList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: a group of 12 tags gives 9 while collapsed and 12 once expanded; a group of 5
        // gives 5 either way, and a group of exactly 9 gives 9 in both states.
        int size = maxCollapsedCount;
        SecondClassifyFilterModel.TagsModel tagsModel = tagsList.get(section);
        if(tagsModel == null || CollectionUtils.isEmpty(tagsModel.tagInfoList)){
            size = 0;
        }else{
            // collapsed sections show at most maxCollapsedCount tags
            if(tagsModel.tagInfoList.size() < maxCollapsedCount || expandedStates.get(section)){
                size = tagsModel.tagInfoList.size();
            }
        }
        return size;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected SecondClassifyFilterHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.header_sec_classify_filter, parent, false);
        return new SecondClassifyFilterHeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected SecondClassifyFilterHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sec_classify_filter, parent, false);
        return new SecondClassifyFilterHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
        final SecondClassifyFilterHeaderHolder headerHolder = (SecondClassifyFilterHeaderHolder) holder;

        // The listener captures this section's index and is reassigned on every bind, so a reused
        // header always toggles the section it currently shows.
        headerHolder.expandView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean expanded = expandedStates.get(section);
                // actionStr is the label for the new state: an expanded section becomes collapsed
                // and is offered 展开, and the reverse. The rebind after notifyDataSetChanged sets
                // the same label again.
                String actionStr = expanded ? "展开" : "关闭";
                expandedStates.put(section, !expanded);

                headerHolder.expandView.setText(actionStr);
                notifyDataSetChanged();
            }
        });

        headerHolder.nameView.setText(tagsList.get(section).tagsName);
        headerHolder.expandView.setText(expandedStates.get(section)? "关闭" : "展开");
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        SecondClassifyFilterHolder secondClassifyFilterHolder = (SecondClassifyFilterHolder) holder;
        SecondClassifyFilterModel.TagsModel tagsModel = tagsList.get(section);
        // position is the index inside the section, below the count from getItemCountForSection,
        // so it stays within tagInfoList.
        if(tagsModel == null || CollectionUtils.isEmpty(tagsModel.tagInfoList)){
            return;
        }
        secondClassifyFilterHolder.tagView.setText(tagsModel.tagInfoList.get(position).tagName);
    }
}
