/*
 * Child fragment shown when a can-eat search finds nothing; it lists recommendations that
 * ToolsSearchManager fetches for the same keyword. search logs the no-result search, registers
 * this fragment as the listener and starts the request. onCanEatSearchSuccess and
 * onCanEatSearchFailure switch between the list and the loading view. The parent may call search
 * before initView has run, so each callback checks that the views exist.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.CanEatSearchRecommendDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.ToolsSearchManager;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * 描述：吃了么/YQ 无结果搜索
 */
public class CanEatSearchNoResultFragment extends PregnancyFragment implements ToolsSearchManager.CanEatSearchListener {

    private ListView listView;
    private CanEatSearchRecommendAdapter adapter ;
    private ToolsSearchManager searchManager ;
    String keyword ;
    private LoadingView loadingView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.listView) ;
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        loadingView.getResultTextView().setText("暂时没有数据哦～");
        // initHeader needs listView, so it must follow the lookup above.
        initHeader();
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Only a repeat search has an adapter to clear and views to reset to loading.
        if (adapter != null) {
            if (null != listView && null != loadingView) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            adapter.clear();
        }
        // One manager is kept across searches and is also handed to the adapter.
        if (searchManager == null) {
            searchManager = new ToolsSearchManager();
        }
        // Logged with source 21 and position -1, the same values the parent sends for an empty
        // result.
        searchManager.logSearchClick(21,keyword,-1,0,"0");
        // The listener is set before the request so the result reaches this fragment.
        searchManager.setCanEatListener(this);
        searchManager.searchCanEat(keyword);

    }

    private void initHeader() {
        // The header has its own loading view with a no-food message, shown above any
        // recommendations; the local loadingView shadows the field.
        View headerView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_search_no_result_header, null);
        LoadingView loadingView = (LoadingView) headerView.findViewById(R.id.loading_view);
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        loadingView.getResultTextView().setText("没有找到相关的食物");
        // The header is added before onCanEatSearchSuccess sets the adapter; older platform
        // versions reject addHeaderView after setAdapter.
        listView.addHeaderView(headerView);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_can_eat_search_no_result;
    }

    @Override
    public void onCanEatSearchSuccess(List<CanEatSearchRecommendDO> data) {
        if (data != null && data.size() > 0) {
            // When the views are not created yet, the result is dropped.
            if(null == listView||null == loadingView){
                return;
            }
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (adapter == null) {
                // The first success creates the adapter with the shared manager and the current
                // keyword; later results go to updateItems.
                adapter = new CanEatSearchRecommendAdapter(data,searchManager,keyword) ;
                listView.setAdapter(adapter);
            } else {
                adapter.updateItems(data);
            }
        } else {
            if(null == listView||null == loadingView){
                return;
            }
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
            loadingView.getResultTextView().setText("暂时没有数据哦～");
        }
    }

    @Override
    public void onCanEatSearchFailure() {
        if(null != listView && null != loadingView){
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
            loadingView.getResultTextView().setText("暂时没有数据哦～");
        }
        if(null != adapter){
            adapter.clear();
        }

    }
}
