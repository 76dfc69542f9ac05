/*
 * Screen that shows the user's question history and switches among three views: noDataLayout,
 * dataLayout and loadingView. onResume reads the remind state into loggedIn and calls loadData.
 * loadData then shows the empty view, asks the controller for history, starts a login, or loads
 * local history when offline. Results come back as events handled in the onEventMainThread
 * methods, which fill the shared problems list and choose which view is visible. The adapter holds
 * the same list object, so the list is always changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.event.chunyu.ChunYuRefreshEvent;
import com.oblatia.pregnancy.event.chunyu.ChunYuResultEvent;
import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuMainControlller;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 春雨医生首页
 */
public class ChunYuMainActivity extends PregnancyActivity {
    /**
     * Intent extra key read by parseIntent into from, which is then sent with the page-tracking
     * event.
     */
    public static final String EXTRA_FROM = "from";


    /**
     * Set by ChunYuMainActivity$$InjectAdapter.injectFields and used by every load, login, delete
     * and feedback call.
     */
    @Inject
    ChunYuMainControlller controller;

    /**
     * Pulling is disabled in initListViews, and listView is the ListView wrapped inside it.
     */
    PullToRefreshListView pullToRefresh;
    /**
     * 问答记录列表
     */
    ListView listView;
    /**
     * 加载视图
     */
    LoadingView loadingView;
    /**
     * 问答记录列表的适配器
     */
    ChunYuHistoryAdapter adapter;
    /**
     * 问答数据
     */
    List<ChunYuHistoryProblemDO> problems = new ArrayList<>();
    /**
     * 无问答数据视图
     */
    LinearLayout noDataLayout;
    /**
     * 无问答数据视图的问答文本
     */
    TextView noDataAskText;
    /**
     * 无问答数据视图的反馈文本
     */
    TextView feedbackText;
    /**
     * 问答列表视图
     */
    LinearLayout dataLayout;
    /**
     * 问答列表视图的问答文本
     */
    TextView dataAskText;
    /**
     * 来源
     */
    String from;
    /**
     * 是否已登录春雨医生账号
     */
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chunyu_main);
        // Runs before trackPage so that from is already set when the tracking event is sent.
        parseIntent(getIntent());
        // Views must exist before onResume calls loadData, which changes their visibility.
        initViews();
        trackPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a login finished elsewhere takes effect when the user
        // returns; loadData uses it to choose between loadHistory and login.
        loggedIn = controller.isRemindEnabled();
        loadData(false);
    }

    /**
     * MethodName: trackPage
     * Description: 埋点
     */
    private void trackPage() {
        HashMap<String, String> params = new HashMap<>();
        // from is null when the starting intent carries no EXTRA_FROM.
        params.put("", from);
        EventTracker.trackEventMap(this, "", params);
    }

    /**
     * MethodName: parseIntent
     * Description: 获取传递过来的来源
     */
    private void parseIntent(Intent intent) {
        from = intent.getStringExtra(EXTRA_FROM);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // titleBarCommon is inherited and set up by the super call first.
        titleBarCommon.setTitle(R.string.chunyu_doc_title);
    }

    private void initViews() {
        initNoDataViews();
        initListViews();
        // The footer opens feedback; as a list row it sits at index adapter.getCount(), which the
        // item listener skips.
        View view = createFooterView();
        listView.addFooterView(view);
    }

    private void initListViews() {
        dataLayout = (LinearLayout) findViewById(R.id.llDataView);
        dataAskText = (TextView) findViewById(R.id.tvDataAsk);
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listView);
        listView = (ListView) pullToRefresh.getRefreshableView();
        // With pulling off, every call to loadData from this screen passes false.
        pullToRefresh.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The adapter keeps a reference to problems, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new ChunYuHistoryAdapter(this, problems);
        listView.setAdapter(adapter);
        // Tapping the loading view retries the same load that onResume does.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view sits right after the last item
                if (position == adapter.getCount()) {
                    return;
                }
                EventTracker.trackEvent(ChunYuMainActivity.this, "");
                // There are no header views, so position indexes problems directly.
                ChunYuHistoryProblemDO problemDO = problems.get(position);
                if (problemDO != null) {
                    // For a matching status, the controller deletes the problem and the local
                    // status is replaced before the chat opens, so the chat receives the updated
                    // status.
                    if ("".equals(problemDO.getStatus())) {
                        controller.deleteProblem(problemDO.getId());
                        problemDO.setStatus("");
                        adapter.notifyDataSetChanged();
                    }
                    // String concatenation turns the id into the String the dock method expects.
                    PregnancyToolDock.instance.startChunYuChatActivity(ChunYuMainActivity.this, "" + problemDO.getId(), problemDO.getStatus());
                }
            }
        });
        // Does the same thing as noDataAskText, so either view can start a new question.
        dataAskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.instance.startChunYuPublicActivity(ChunYuMainActivity.this);
                EventTracker.trackEvent(ChunYuMainActivity.this, "");
            }
        });
    }

    private void initNoDataViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.llNoDataView);
        noDataAskText = (TextView) findViewById(R.id.tvNoDataAsk);
        feedbackText = (TextView) findViewById(R.id.tvFeedback);
        noDataAskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.instance.startChunYuPublicActivity(ChunYuMainActivity.this);
                EventTracker.trackEvent(ChunYuMainActivity.this, "");
            }
        });
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedbackClick();
            }
        });
    }

    private View createFooterView() {
        // Inflated with no parent because addFooterView attaches it to the list.
        View view = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.chunyu_main_foot, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFeedbackClick();
            }
        });
        return view;
    }

    /**
     * Shared by feedbackText and the list footer, so both are tracked and opened the same way.
     */
    final void onFeedbackClick() {
        EventTracker.trackEvent(ChunYuMainActivity.this, "");
        controller.openFeedback(ChunYuMainActivity.this);
    }

    private void loadData(boolean pullToRefresh) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // The spinner appears only when the list is empty, so existing rows stay visible
            // during a reload.
            if (problems.size() == 0) {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }

            // Not logged in shows the empty view, whose ask and feedback texts stay usable.
            if (!controller.isLogined()) {
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else if (loggedIn) {
                controller.loadHistory();
            } else {
                // The tag must match the check in the ChunYuResultEvent handler, or the login
                // result is ignored.
                controller.login("ChunYuMainActivity");
            }
        } else {
            // Example: offline with pullToRefresh false and 3 rows loaded, both layouts hide, the
            // spinner shows and local history is requested.
            if (pullToRefresh) {
                ToastUtils.showToast(this, R.string.network_error_no_network);
                if (this.pullToRefresh.isRefreshing()) {
                    this.pullToRefresh.onRefreshComplete();
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                controller.loadLocalHistory();
            }
        }
    }

    /**
     * Null and empty results are treated the same. Old rows in problems are kept, but dataLayout
     * is hidden, and the network state picks between the empty view and the no-network status.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ChunYuMainControlller.ChunYuHistoryEvent event) {
        List<ChunYuHistoryProblemDO> problemEntries = event.problems;
        if (this.pullToRefresh.isRefreshing()) {
            this.pullToRefresh.onRefreshComplete();
        }
        if (problemEntries == null || problemEntries.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // The list is refilled in place rather than replaced, because the adapter holds this
            // same list.
            problems.clear();
            problems.addAll(problemEntries);
            adapter.notifyDataSetChanged();
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results of the login started in loadData. Error 0 means success, so remind state is
     * refreshed and history is loaded; loggedIn itself is read again only on the next onResume.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final ChunYuResultEvent event) {
        if (!"ChunYuMainActivity".equals(event.from)) {
            return;
        }
        if (event.result != null) {
            if (event.result.getError() == 0) {
                controller.refreshRemind();
                controller.loadHistory();
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // The server's error message is shown inside the loading view instead of the list.
                loadingView.setContent(LoadingView.STATUS_NODATA, event.result.getError_msg());
            }
        } else {
            // A null result gives no message, so a fixed string resource is shown instead.
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setContent(LoadingView.STATUS_NODATA, R.string.again_look);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChunYuRefreshEvent event) {
        // Reloads the same way as onResume, including the login and offline branches.
        loadData(false);
    }

}
