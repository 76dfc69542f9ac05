/*
 * Daily knowledge list screen that asks HomeTodayKnowledgeController for data and fills the list
 * when a TodayKnowledgeEvent arrives. A full load replaces the content through bindData, while a
 * load-more request sets refreshPending so the next event is appended. A suggestion ad is loaded
 * through PregnancyHomeCRTool keyed by the fragment's hashCode, and onDestroyView cleans it with
 * the same key. Pause, resume, scroll and visibility changes go to the adapter's video play helper
 * when one exists.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.KnowledgeCRAdapter;
import com.quavolix.crsdk.util.PregnancyHomeCRTool;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.event.TodayKnowledgeEvent;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoPlayHelper;
import com.oblatia.pregnancy.plugin.widget.VerticalScrollTextView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import dagger.Lazy;

import javax.inject.Inject;

public class TodayKnowledgeFragment extends PregnancyBaseFragment {

    /**
     * Argument key read in initView; when missing, needLoadAd stays false and every loadSuggestAd
     * call does nothing.
     */
    public static final String needLoadAdKey = "needLoadAD";
    protected ListView listView;
    protected TodayKnowledgeAdapter columnController;
    @Inject
    Lazy<HomeTodayKnowledgeController> homeTodayKnowledgeController;
    private LoadingView loadingView;
    private VerticalScrollTextView searchWordView;
    private KnowledgeCRAdapter suggestAdapter;
    // true while a further page is requested and its result is appended
    private boolean refreshPending;
    /**
     * Offset sent with each list request: -2 with no arguments, otherwise days + 1, so days 5
     * gives 6 and a missing days key gives -2 + 1 = -1.
     */
    private int dayOffset = -2;
    private final int pageSize = 20;
    private boolean needLoadAd;
    /**
     * True until the fragment is first shown; until then the ad request is left to
     * setUserVisibleHint rather than the data event.
     */
    private boolean awaitingFirstVisible = true;

    public TodayKnowledgeFragment() {
        columnController = new TodayKnowledgeAdapter();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_today_knowledge;
    }


    public void scrollToTop() {
        if (listView != null) {
            // Jumps only when the wrapping adapter has rows.
            if (suggestAdapter != null && suggestAdapter.getCount() > 0) {
                listView.setSelection(0);
            }
        }
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        titleBarCommon.setCustomTitleBar(-1);
        searchWordView = (VerticalScrollTextView) titleBarCommon.findViewById(R.id.search_word);
        listView = (ListView) rootView.findViewById(R.id.listview);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        // The list shows the wrapping adapter and the inner adapter is handed its wrapper; calling
        // get on the Lazy creates the controller here if it was not made yet.
        suggestAdapter = new KnowledgeCRAdapter(getActivity(), listView, columnController);
        columnController.setWrappedAdapter(suggestAdapter);
        listView.setAdapter(suggestAdapter);
        columnController.setController(homeTodayKnowledgeController.get());
        columnController.setLoadMoreListener(new TodayKnowledgeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int total) {
                // Marks refreshPending so onEventMainThread appends the result; the request
                // repeats the same dayOffset with the refresh flag false.
                if (total == 0) {
                    refreshPending = true;
                    homeTodayKnowledgeController.get().requestKnowledgeList(dayOffset, false);
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                ExpertVideoPlayHelper helper = getExpertVideoController();
                if (helper != null) {
                    helper.setAutoPlayState(scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                ExpertVideoPlayHelper helper = getExpertVideoController();
                if (helper != null) {
                    helper.checkAutoPlay();
                }
            }
        });
        // Read before loadData so the first request already uses the passed offset.
        Bundle args = getArguments();
        if (args != null) {
            dayOffset = args.getInt("days", -2) + 1;
            needLoadAd = args.getBoolean(needLoadAdKey, false);
        }
        loadingView.setOnClickListener(new FragmentRetryClickListener(this));
        loadData();
    }

    /**
     * Clearing refreshPending makes the next event replace the content. With no network nothing is
     * requested and the list is hidden behind the no-network status, whose click runs this method
     * again.
     */
    final void loadData() {
        boolean isConnected = NetworkUtils.isNetworkAvailable(PregnancyToolApp.getContext());
        if (isConnected) {
            refreshPending = false;
            homeTodayKnowledgeController.get().requestKnowledgeList(dayOffset, true);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }

    }

    /**
     * Same request as loadData but leaves view visibility alone; a missing network is reported as
     * onLoadStateChanged(false).
     */
    protected void reloadData() {
        boolean isConnected = NetworkUtils.isNetworkAvailable(PregnancyToolApp.getContext());
        if (isConnected) {
            refreshPending = false;
            homeTodayKnowledgeController.get().requestKnowledgeList(dayOffset, true);
        } else {
            onLoadStateChanged(false);
        }
    }


    /**
     * Empty hook for subclasses: true after a full result is bound, false when reloadData finds no
     * network.
     */
    protected void onLoadStateChanged(boolean success) {

    }


    @Override
    public void onPause() {
        super.onPause();
        ExpertVideoPlayHelper helper = getExpertVideoController();
        if (helper != null) {
            helper.onVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExpertVideoPlayHelper helper = getExpertVideoController();
        if (helper != null) {
            helper.onVisibilityChanged(true);
        }
    }

    public void onEventMainThread(TodayKnowledgeEvent event) {
        // An event with a non-null config leaves the list and the loading view as they are.
        if (event.config != null) {
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        if (refreshPending) {
            columnController.appendArticles(event.knowledgeList);
        } else {
            // After the first showing, every full load asks for the ad again; before it,
            // setUserVisibleHint makes the first request.
            if (!awaitingFirstVisible) {
                loadSuggestAd();
            }
            onLoadStateChanged(true);
            columnController.bindData(event.knowledgeList, event.headList, event.mediaList, event.tags, event.text, event.position);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super, with the same hashCode key that loadSuggestAd used.
        PregnancyHomeCRTool.cleanSuggestAd(hashCode(), listView);
        super.onDestroyView();
        ExpertVideoPlayHelper helper = getExpertVideoController();
        if (helper != null) {
            helper.release();
        }
    }

    private void loadSuggestAd() {
        if (needLoadAd) {
            PregnancyHomeCRTool.loadSuggestAd(getActivity(), hashCode(), suggestAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding runs the full onPause, which also pauses the video helper.
        if (!isVisibleToUser) {
            onPause();
        }
        // Only the first visible hint loads the ad.
        if (isVisibleToUser && awaitingFirstVisible) {
            awaitingFirstVisible = false;
            loadSuggestAd();
        }
    }

    private ExpertVideoPlayHelper getExpertVideoController() {
        if (columnController != null) {

            return columnController.getPlayHelper();
        }
        return null;
    }
}
