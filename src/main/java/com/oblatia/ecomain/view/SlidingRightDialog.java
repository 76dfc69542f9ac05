/*
 * Shows a three-column grid of filter tags. initView finds the RecyclerView, and initData depends
 * on it being set. initData builds a SecondClassifyFilterAdapter, reads the JSON returned by
 * SecondClassifyFilterUtils.getFilterJson, parses it with Gson into SecondClassifyFilterModel and
 * adds its allTagsList to the adapter.
 */
package com.oblatia.ecomain.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.ecobase.adapter.SectionedSpanSizeLookup;
import com.oblatia.ecobase.utils.SecondClassifyFilterUtils;
import com.oblatia.ecobase.view.BaseFragmentDialog;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondClassifyFilterAdapter;
import com.oblatia.ecomain.model.SecondClassifyFilterModel;

public class SlidingRightDialog extends BaseFragmentDialog {

    public static final String FILTER_TAG = "second_classify_filter";
    private RecyclerView recyclerView;
    private SecondClassifyFilterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sliding_right;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.classify_filter_recyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new SecondClassifyFilterAdapter(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The span lookup is set before the manager is attached, so span sizes come from
        // SectionedSpanSizeLookup from the first layout pass.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        String filterModel = SecondClassifyFilterUtils.getFilterJson(getActivity());
        Gson gson = new Gson();
        SecondClassifyFilterModel filterTags = gson.fromJson(filterModel, SecondClassifyFilterModel.class);
        adapter.addTags(filterTags.allTagsList);
        
    }
}
