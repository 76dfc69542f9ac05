/*
 * Shows knowledge-tip search results in a pull-to-refresh list, loading them through
 * KnowledgeTipController into the shared tips list. search, refresh and loadNextPage set the
 * isRefreshing and isLoadingMore flags and the page number, then call requestData, which picks the
 * progress indicator and asks the controller for data. onEventMainThread applies a
 * KnowledgeTipListEvent by merging its tips, updating the footer and setting hasMore. The host
 * activity's SearchCallback type chooses paging: paged mode sends a page number and the last tip
 * id, and any other mode sends an offset based on how many tips are loaded. Item clicks open the
 * tip in a web view, mark it read and send click statistics.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.SearchAllResultCRAdapter;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class KnowledgeSearchFragment extends SearchBaseFragment {

    @Inject
    KnowledgeTipController controller;

    private PullToRefreshListView pullListView;
    private LoadingView loadingView;

    SearchAllResultCRAdapter adapter;
    private ListView listView;
    private KnowledgeTipsAdapter tipsAdapter;
    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    /**
     * Cleared when a response brings no tips; the scroll listener calls loadNextPage only while
     * this is true.
     */
    private boolean hasMore = true;
    /**
     * Set by requestData and cleared by the response handler, so a scroll stop cannot start a
     * second load while one is pending.
     */
    private boolean isRequesting;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * Index of the last visible list row, updated on every scroll and compared with the adapter
     * count when scrolling stops.
     */
    private int lastVisiblePosition;

    SearchCallback callback;

    /**
     * Compared with callback.getType(): only this value makes requests use page numbers, and any
     * other type goes through the offset-based searchTips.
     */
    public static int TYPE_PAGED = 1;//分页模式
    public static int TYPE_UNPAGED = 2;//非分页

    int intentFrom;
    int searchType=-1;
    String keyword;
    /**
     * Id of the last loaded tip, or -1 when none are loaded; recomputed before every request and
     * sent only with paged loads.
     */
    int lastTipId = -1;
    private int page=1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement SearchCallback; any other activity fails here with
            // a ClassCastException naming the activity.
            callback = (SearchCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnItemClickListener");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.knowledge_search_fragment;
    }

    @Override
    protected void initView(View rootView) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromGlobalSearch = bundle.getBoolean("fromGlobalSearch", false);  // 是否全局搜索
            intentFrom = bundle.getInt("intent_from", -1);
            // A missing (-1) or zero intent_from becomes 3 for global searches and stays unchanged
            // otherwise; e.g. fromGlobalSearch true with no intent_from gives 3, while intent_from
            // 2 stays 2 either way.
            intentFrom = intentFrom == -1 || intentFrom == 0 ? fromGlobalSearch ? 3 : intentFrom : intentFrom;
        }
        titleBarCommon.setCustomTitleBar(-1);

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        setupListView();
        setupLoadingView();
    }

    private void setupListView() {
        listView = (ListView) pullListView.getRefreshableView();
        listView
                .setClipToPadding(false);

        // The footer sits after the adapter's rows and starts hidden; updateFooter shows it with a
        // spinner or a status text.
        footerView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(
                R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        Activity context = getActivity();
        // tipsAdapter reads the same tips list the response handler fills, and
        // SearchAllResultCRAdapter wraps it; changes to tips are published by calling
        // adapter.notifyDataSetChanged.
        tipsAdapter = new KnowledgeTipsAdapter(context,tips, controller.getRequester(),intentFrom);
        adapter = new SearchAllResultCRAdapter(context, listView, tipsAdapter);
        listView.setAdapter(adapter);
        pullListView.setOverScrollEnabled(false);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                try {
                    final int total = adapter.getCount();
                    // Loads the next page only when scrolling has stopped (state 0 is idle), no
                    // request is pending, more data is expected and the last visible index equals
                    // the adapter count; e.g. with 20 adapter rows the last visible index must
                    // reach 20.
                    if (total != 0 && arg1 == 0 && !isRequesting && lastVisiblePosition == total
                            && hasMore) {
                        loadNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // First visible index plus the visible count, minus one; e.g. rows 15 to 20 on
                // screen give 15 - 1 + 6 = 20.
                lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int headerViewSize, long l) {

                // headerViewSize holds the clicked position in the wrapping adapter; positions
                // isOrigData rejects are not tips and are ignored, and getOrigPos maps the rest to
                // an index into tips, where an index equal to tips.size() is also ignored.
                if (!adapter.isOrigData(headerViewSize)) {
                    return;
                }
                int position = adapter.getOrigPos(headerViewSize);
                if (tips.size() == position) {
                    return;
                }
                if (callback != null){
                    callback.onItemClickStatistics();
                }
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                openTipsDetail(position);
                // Click reporting runs after the detail page opens and uses the mapped index;
                // sendTipsStatistic then records the unmapped list position as the floor.
                controller.postSearchClick(tips,position,keyword,searchFrom,fromGlobalSearch,intentFrom);
                sendTipsStatistic(headerViewSize,position); //打点
            }

        });
    }

    private void setupLoadingView() {
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        // Tapping the loading view retries with the refresh and load-more flags left by the last
        // request.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    public void search(String keyword, boolean backFlag,int from) {
        this.keyword = keyword;
        this.searchType = from;
        // A new search clears both flags so requestData shows the full loading view; tips is
        // emptied below, so the response handler's append fills a fresh list.
        isRefreshing = false;
        isLoadingMore = false;
        // An empty keyword only shows a toast unless backFlag is set, in which case the search
        // runs with the empty keyword.
        if (TextUtils.isEmpty(this.keyword) && !backFlag) {
            ToastUtils.show(getActivity(), getString(R.string.no_search_content));
        } else {
            DensityUtil.hideKeyboard(getActivity());
            tips.clear();
            if (tipsAdapter != null) {
                // The null check skips the redraw when the adapters have not been built yet.
                tipsAdapter.loadReadableStates();
                adapter.notifyDataSetChanged();
            }
            showHistory(false);
            this.requestData();
        }
    }

    private void loadNextPage() {
        isRefreshing = false;
        isLoadingMore = true;
        // Only paged mode advances the page; unpaged mode instead relies on requestData sending
        // the current tips count as the offset.
        if (callback != null && callback.getType() == TYPE_PAGED){
            page++;
        }
        requestData();
    }

    private void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        // Paged mode restarts from page 1, and because isRefreshing is set the response handler
        // clears tips before adding the new results.
        if (callback != null && callback.getType() == TYPE_PAGED){
            page=1;
        }
        requestData();
    }

    final void requestData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            // The flags choose one progress indicator: the pull header for refresh, the footer
            // spinner for load-more, and otherwise the full loading view with the footer hidden.
            if (isRefreshing) {
                pullListView.setRefreshing();
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            } else if (isLoadingMore) {
                updateFooter(LOAD_MORE_STATE.LOADING);
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            } else {
                updateFooter(LOAD_MORE_STATE.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            isRequesting = true;
            listView.setVisibility(View.VISIBLE);
            // page_size is -1 in both branches; in unpaged mode a non-refresh request with tips
            // already loaded sends tips.size() instead, e.g. 20 loaded tips sends 20, while a
            // refresh or an empty list sends -1.
            int page_size = tips.size() >= 1 ? -1 : -1;
            lastTipId = tips.size() >= 1 ? tips.get(tips.size() - 1).getId() : -1;
            if (callback != null && callback.getType() == TYPE_PAGED){
                controller.loadTips(searchType, page, lastTipId);
            }else {
                controller.searchTips( searchType,keyword,!isRefreshing && tips.size() > 0 ? tips.size() : page_size );
            }

        } else {
            // With no network the list is hidden and the no-network state shown, and isRequesting
            // stays unchanged.
            listView.setVisibility(View.GONE);
            updateFooter(LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    private void openTipsDetail(int position) {
        // Positions past the end of tips are ignored, which also covers a mapped index equal to
        // its size.
        if(position >= tips.size()){
            return;
        }
        String url = tips.get(position).getUrl();
        String title = getString(R.string.knowledges_beiyun);
        // The title defaults to knowledges_beiyun and becomes knowledges_yuer in baby mode or
        // knowledges_yunqi in gestation mode, with baby mode checked first.
        if(controller.isBabyMode()){
            title = getString(R.string.knowledges_yuer);
        }else if(controller.isGestationMode()){
            title = getString(R.string.knowledges_yunqi);
        }
        if (intentFrom != 0){
            // Any non-zero intentFrom appends an entrance_id: 1 gives 6, 2 gives 9 and every other
            // value 10; e.g. intentFrom 3 turns "a?id=5" into "a?id=5&entrance_id=10".
            url = String.format(Locale.getDefault(),"%s&entrance_id=%s",url,intentFrom == 1 ? 6 : intentFrom == 2 ? 9 : 10);
        }
        WebViewActivity.enterActivity(PregnancyToolApp.getContext(),
                WebViewParams.newBuilder().withUrl(url).withTitle(title).build()
        );
        // The read mark is kept in tipsAdapter, while the redraw goes through the wrapping
        // adapter.
        tipsAdapter.markRead(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the pending request and both progress indicators first, then rechecks the network;
     * without a connection the no-network state is shown and the event's tips are ignored.
     */
    public void onEventMainThread(KnowledgeTipController.KnowledgeTipListEvent event) {
        isRequesting = false;
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        pullListView.onRefreshComplete();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            updateFooter(LOAD_MORE_STATE.GONE);
        } else {
            List<KnowledgeTipDO> list = event.tips;
            if (list != null && list.size() != 0) {
                // On refresh the new tips replace the old ones; otherwise they are appended, which
                // for a new search fills the list that search already cleared.
                if (isRefreshing) {
                    tips.clear();
                }
                tips.addAll(list);
                updateFooter(LOAD_MORE_STATE.COMPLETE);
                hasMore = true;
                // The adapters are built here only if setupListView has not made them; otherwise
                // read states are reloaded for the enlarged list.
                if (tipsAdapter == null) {
                    Activity context = getActivity();
                    tipsAdapter = new KnowledgeTipsAdapter(context, tips, controller.getRequester(),intentFrom);
                    adapter = new SearchAllResultCRAdapter(context, listView, tipsAdapter);
                    listView.setAdapter(adapter);
                } else {
                    tipsAdapter.loadReadableStates();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A null or empty result ends paging; for refresh or load-more the current list
                // stays with a completion footer and the method returns before search reporting,
                // while a first search shows the no-data view.
                hasMore = false;
                if (isRefreshing || isLoadingMore) {
                    updateFooter(LOAD_MORE_STATE.COMPLETE);
                    return;
                } else {
                    loadingView.setContent(LoadingView.STATUS_NODATA,
                            R.string.no_relate_content);
                    updateFooter(LOAD_MORE_STATE.GONE);
                }
            }
            // Results are reported only while the whole list holds ten tips or fewer, passing this
            // response's list, which can be null or empty after a first search with no data.
            if (tips != null && tips.size() <= 10){
                controller.postSearchResult(list,keyword,searchFrom,fromGlobalSearch,intentFrom);
            }

        }
    }

    private void updateFooter(LOAD_MORE_STATE state) {
        // ERROR shows the footer with text only, LOADING adds the spinner, COMPLETE shows text
        // without the spinner, and GONE hides the whole footer.
        if (state == LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (state == LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (state == LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == LOAD_MORE_STATE.COMPLETE) {
            footerProgressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_complete));
        }
    }

    /**
     * The one list shared with tipsAdapter: every search and load changes it in place, and the
     * adapter shows those changes after notifyDataSetChanged.
     */
    List<KnowledgeTipDO> tips = new ArrayList<>();
    boolean fromGlobalSearch = false;           // 是否全局搜索

    final void sendTipsStatistic(int ffloor,int position){
        // Builds a record with action 2 and the clicked list position as floor; only intentFrom 1,
        // 2 and 3 send it, each with its own source label, and any other value drops it.
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.floor = ffloor;
        htsdo.action = 2;
        htsdo.tips_id = String.valueOf(tips.get(position).getId());

        if (intentFrom == 1){
            htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_mothor_know);
            controller.reportHomeTips(getActivity(),htsdo);
        }else if (intentFrom == 2){
            htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage);
            controller.reportHomeTips(getActivity(),htsdo);
        }else if (intentFrom == 3){
            htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_search);
            controller.reportHomeTips(getActivity(),htsdo);
        }
    }

    /**
     * Removes the page-refresh registration keyed by the search-result id, this fragment's
     * hashCode and the list view, before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        // 移除翻页事件
        CRController.getInstance().removePageRefresh(CR_ID.SEARCH_ALL_RESULT.value(),hashCode(), (ListView) pullListView.getRefreshableView());
        super.onDestroy();
    }
}
