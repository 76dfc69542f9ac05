/*
 * initView wires the list to an adapter that starts empty, then calls loadTools, which shows the
 * loading state and asks the controller for a request. The tools come back later as a ToolsEvent
 * on the main thread. onEventMainThread then either fills the adapter or picks a failure state.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.plugin.controller.HomeToolsFragmentController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The more-tools page: the backend's tool groups for the user's mode, a group a row
 * (HomeToolsRecyclerAdapter), loaded through HomeToolsFragmentController; a tap on the loading view
 * after a failure loads them again (HomeToolsFragment$1).
 */
public class HomeToolsFragment extends PregnancyFragment {

    @Inject
    HomeToolsFragmentController controller;
    LoadingView loadingView;
    ListView listView;
    HomeToolsRecyclerAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.home_tools_fragment;
    }

    @Override
    public void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new HomeToolsRecyclerAdapter(getContext(), new ArrayList<HomeToolsModel>());
        listView.setAdapter(adapter);
        // The listener calls back into loadTools, so any tap on the loading view starts another
        // request and shows the loading state again.
        loadingView.setOnClickListener(new HomeToolsFragment$1(this));
        loadTools();
    }

    void loadTools() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.getRequester();
    }

    public void onEventMainThread(HomeToolsFragmentController.ToolsEvent event) {
        List<HomeToolsModel> tools = event.tools;
        // A null list and an empty list are handled alike. The network check only decides which
        // failure view appears; for example, an empty list while online shows no-data.
        if (tools != null && tools.size() > 0) {
            adapter.replaceItems(tools);
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        } else if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }
}
