/*
 * Shows the Youma message list, newest at the bottom, and loads older pages when the user scrolls
 * to the top. onCreate builds the title bar and list, then loadInitialData asks YoumaController
 * for unread messages and registers this activity for message callbacks. Results arrive as
 * YoumaEvent, and onLoadResult either replaces dataList or prepends older messages to it.
 * isLoading, hasMore and firstVisibleItem together decide when an upward load starts.
 * selectedPosition ties an item tap to the later appeal-result event that marks that item.
 */
package com.oblatia.message.ui.msg.youma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.bean.YoumaFinishEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YoumaActivity extends PeriodBaseActivity implements ResultCallback, YoumaView {

    private static final String TAG = "MyNotifyActivity";

    private Activity activity;

    private ListView listView;
    private YoumaAdapter adapter;
    private LoadingView loadingView;

    /**
     * Updated on every onScroll. The scroll-state callback reads it to tell whether the top row is
     * showing.
     */
    private int firstVisibleItem;

    //头部加载刷新控件
    private View headerView;
    //当前是否是loading的状态
    private boolean isLoading = false;
    //数据集合
    private List<MessageAdapterModel> dataList = new ArrayList<>();
    //收到消息回调后的刷新标记
    private boolean needRefresh = false;
    //当前点击的是哪一条,用于申诉后更新标记
    private int selectedPosition = 0;
    /**
     * Cleared when a load-more returns no messages, which stops further upward loads. Nothing in
     * this class sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected void onDestroy() {
        // Errors are only printed here, so super.onDestroy always runs. The callback removed here
        // is the one registered in loadInitialData.
        try {
            dataList.clear();
            //	释放消息回调
            MessageController.getInstance().removeMsgCallback(this);
            //收到过消息回调时,退出时通知刷新
            if (needRefresh)
                EventBus.getDefault().post(new ValueHolder(PeriodConstants.TYPE_YOUMA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 收到消息回调，标记退出时需要刷新
     */
    public void onResult(Object object) {
        // Only raises a flag; the parent list is told to refresh once, in onDestroy.
        needRefresh = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youma;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // initViews must come before loadInitialData, because loadFirstData uses loadingView.
        initData();
        initTitleBar();
        initViews();
        loadInitialData();
    }

    private void initData() {
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(getResources().getString(R.string.youma));
        // The back button finishes the activity, and the right button opens YoumaDetailActivity,
        // both through the aspect-routed listeners.
        titleBarCommon.setLeftButtonListener(new BackClickListener(this));
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightButtonListener(new DetailClickListener(this));
    }

    /**
     * 初始化View
     */
    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);
        // The header is inflated without a parent so it can be added and removed as the load
        // indicator at the top of the list.
        headerView = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.header_youma,
                null);
        // Guard against adding the header twice; loadMoreUP uses the same check.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
        setListeners();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // An older page is requested only when scrolling stops at the top and no load is running.
        // The list must also be non-empty, because loadMoreUP reads dataList.get(0), and older
        // pages must not yet be exhausted.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // 未处于加载中，并且滑到了顶部
                if (scrollState == SCROLL_STATE_IDLE && !isLoading
                        && firstVisibleItem == 0 && dataList.size() > 0
                        && hasMore)
                    loadMoreUP();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                YoumaActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });

        loadingView.setOnClickListener(new RetryClickListener(this));

        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, matched by event type.
     */
    public void onEventMainThread(YoumaFinishEvent event) {
        LogUtil.log(TAG, "收到结束柚妈消息,进行finish");
        finish();
    }

    public void onEventMainThread(WebViewEvent webviewType) {
        // Only type 1 is handled; other WebViewEvent types, and null, are ignored.
        if (webviewType == null || webviewType.type != 1)
            return;

        try {
            // 当收到申诉结果消息后,更新状态
            MessageAdapterModel bean = dataList.get(selectedPosition);
            bean.setUrl_title("您已经申诉过了");
            bean.setIs_shensu(true);
            bean.getMessageDO().setUpdates(0);
            adapter.notifyDataSetChanged();
            // The change is shown at once, then saved in the background; the result of that save
            // is not used.
            TaskRunner.submit(getApplicationContext(),
                    "", new TaskRunner.TaskCallback() {

                        @Override
                        public Object onExcute() {
                            return MessageController.getInstance()
                                    .updateShensuState(bean, bean.getUrl_title(),
                                            bean.getMessageDO().getUpdates(), bean.is_shensu());
                        }

                        @Override
                        public void onFinish(Object result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理item点击事件
     *
     * @param position
     */
    public void handleItemClick(int position) {
        try {
            // position is already header-adjusted by ItemClickListener, so it indexes dataList
            // directly.
            selectedPosition = position;
            YoumaController.getInstance().handleItemClick(this, dataList.get(position), true);
            // 跳转目标后,统计此次跳转
            MessageTracker.getInstance().reportSystemPush(dataList.get(position).getUri(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新空view
     */
    private void updateEmptyView() {
        // An empty list shows either the network-unavailable status or the empty-content status.
        if (dataList.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this))
                loadingView.setStatus(this, 30300001);
            else
                loadingView.setContent(this,
                        20200001, "");

            listView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
            // Once there is data, the header used as the load indicator is taken off again.
            listView.removeHeaderView(headerView);
        }
    }

    /**
     * 加载初始化数据
     */
    private void loadInitialData() {
        // 加载第一页数据
        loadFirstData(true);
        // 注册消息回调
        MessageController.getInstance().addMsgCallback(this);
    }

    /**
     * 加载第一页消息
     */
    public void loadFirstData(boolean refresh) {
        // With refresh, the loading status appears only while nothing is shown yet, so existing
        // messages stay visible.
        if (refresh) {
            if (dataList.size() == 0)
                loadingView.setStatus(this, 111101);
            else
                loadingView.hide();
        }

        // Results arrive as a YoumaEvent and are handled in onLoadResult.
        YoumaController.getInstance().loadUnread(getApplicationContext());
    }

    /**
     * 加载更早的消息
     */
    public void loadMoreUP() {
        // Prevents a second request while one is in flight. onLoadResult clears the flag on every
        // path that does not throw.
        if (isLoading)
            return;
        isLoading = true;

        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
        //加载用户最早时间更早的数据
        String updated_date = dataList.get(0).getUpdated_date();
        YoumaController.getInstance().loadMore(getApplicationContext(), updated_date);
    }

    /**
     * 加载更多的消息完毕或者刷新数据完毕
     */
    public void onEventMainThread(YoumaEvent event) {
        onLoadResult(event);
    }

    @Override
    public void onLoadResult(YoumaEvent event) {
        try {
            if (event.getMessages() == null) {
                updateEmptyView();
                isLoading = false;
                return;
            }

            if (!event.getLoadMore()) {
                dataList.clear();
                dataList.addAll(event.getMessages());
                refreshAdapter();
                // A first-page load replaces the data and jumps to the last row, the newest
                // message.
                listView.setSelection(dataList.size() - 1);
            } else {
                if (event.getMessages() == null || event.getMessages().size() == 0) hasMore = false;
                // The header is removed before prepending, so list positions match dataList
                // indices again.
                listView.removeHeaderView(headerView);
                dataList.addAll(0, event.getMessages());
                refreshAdapter();
                // Keeps the reader near where they were. If 10 older messages are prepended, row
                // 9, the last new one, is placed 50 pixels from the top, with the previously first
                // message just below it.
                listView.setSelectionFromTop(event.getMessages().size() - 1, 50);
            }

            isLoading = false;
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created on the first result. After that only notifyDataSetChanged is called,
     * because dataList is only changed in place, never reassigned.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new YoumaAdapter(activity, dataList);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    }
