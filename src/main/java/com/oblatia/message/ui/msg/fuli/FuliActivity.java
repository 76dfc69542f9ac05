/*
 * Shows the welfare messages of one type, with a header row, a loading or empty view and up to two
 * configurable bottom buttons. onCreate reads the intent extras, builds the title bar and views,
 * and sets up the bottom buttons from a JSON string. It then requests the first page through
 * FuliController and installs the listeners. Results arrive as FuliLoadEvent in onEventMainThread:
 * a first-page result replaces items, and a load-more result inserts rows at the front. Stopping a
 * scroll at the top requests another page, keyed by the first item's updated_date, with the
 * loading flag blocking overlapping requests.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 福利消息列表
 *
 */
public class FuliActivity extends PeriodBaseActivity implements FuliView {

    private static final String TAG = "OblatiaWelfareActivity";

    int type;//福利类型
    private int updates;
    /**
     * Read from the intent; shown in the title bar and passed on by the right title-bar button.
     */
    String title;
    private LoadingView loadingView;
    private ListView listView;
    private LinearLayout bottomLayout;
    private View dividerView;
    /**
     * Package-private so FuliActivity$6 and FuliActivity$7 can read the url stored in each
     * button's tag.
     */
    TextView leftButton;
    TextView rightButton;
    private View headerView;
    /**
     * Rewritten on every scroll callback and read when scrolling stops, to tell whether the list
     * sits at its top.
     */
    private int firstVisibleItem;
    /**
     * Set in loadMoreUP and cleared in loadResult; while true, further load-more requests are
     * skipped.
     */
    private boolean loading = false;
    private WelfareAdapter adapter;
    /**
     * Pages from load-more are inserted at index 0, and index 0's updated_date keys the next
     * request.
     */
    private List<MessageAdapterModel> items = new ArrayList<MessageAdapterModel>();
    /**
     * Starts true and is only ever cleared, once a load-more result comes back empty.
     */
    private boolean hasMore = true;//加载更多时候的标记


    public static void enterActivity(Context context, int type, int updates, String title) {
        Intent intent = new Intent();
        intent.setClass(context, FuliActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("updates", updates);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuli;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must come first, because initTitleBar shows title and every load uses type.
        readIntentExtras();
        initTitleBar();
        initViews();
        initBottomViewLogic(); // 必须放Titlebar和Content初始化之后
        // The first page is requested before listeners are bound. The views they attach to already
        // exist from initViews.
        startLoading();
        bindListeners();
    }

    private void readIntentExtras() {
        // Missing extras default to type 0 and updates 0; a missing title is null.
        type = getIntent().getIntExtra("type", 0);
        updates = getIntent().getIntExtra("updates", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells subscribers on the default EventBus, wrapped in a ValueHolder, which message
        // type's list was closed.
        EventBus.getDefault().post(new ValueHolder(type));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(title);
        // The left title button finishes the activity through FuliActivity$1; the right one opens
        // YoumaDetailActivity through FuliActivity$2.
        titleBarCommon.setLeftButtonListener(new FuliActivity$1(this));
        titleBarCommon.setRightButtonRes(R.drawable
                .apk_all_topdata);

        titleBarCommon.setRightButtonListener(new FuliActivity$2(this));
    }


    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_fuli, null);
        // The count check keeps the header from being added twice. It is removed once rows are
        // shown and added back while loading more.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
        leftButton = (TextView) findViewById(R.id.leftBtn);
        rightButton = (TextView) findViewById(R.id.rightBtn);
        dividerView = findViewById(R.id.fuliLineV);
        // The bar stays hidden unless initBottomViewLogic finds at least one configured entry.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void initBottomViewLogic() {
        // Expects JSON with a boolean status and data.welfare_1 as an array of objects with name
        // and url. A missing key or malformed string lands in the catch and is printed.
        String fuliButton = ProtocolInterpreter.getDefault().create(IAppMessage.class).getFuliButton();
        try {
            JSONObject obj = new JSONObject(fuliButton);
            boolean status = obj.optBoolean("status");
            if(!status){
                return;
            }
            JSONObject jsonObjData = obj.getJSONObject("data");
            JSONArray jsonArrWelfare = jsonObjData.getJSONArray("welfare_1");
            final int size = jsonArrWelfare.length();
            if (size > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                // Example: one entry shows only the left button with no divider. Two or more also
                // show the divider and right button, and each later entry overwrites the right
                // button's text and tag.
                for (int i = 0; i < size; ++i) {
                    JSONObject jsonObjWelfarex = jsonArrWelfare.getJSONObject(i);
                    String welfaryButtonName = jsonObjWelfarex.getString("name");
                    String url = jsonObjWelfarex.getString("url");
                    if (i == 0) {
                        leftButton.setText(welfaryButtonName);
                        leftButton.setTag(url);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText(welfaryButtonName);
                        rightButton.setTag(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startLoading() {
        int eventType = type;
        int baseType = PeriodConstants.MESSAGE_TYPE_BASE;
        loadFirstData(true);
    }

    @Override
    public void loadFirstData(boolean loadingState) {
        // With true, an empty list puts the loading view into a status screen, while a list that
        // already has rows hides it. With false, the view is left as it is.
        if (loadingState) {
            if (items.size() == 0) {
                loadingView.setStatus(this, 111101);
            } else {
                loadingView.hide();
            }
        }
        // Results are not returned here; they come back as a FuliLoadEvent handled by loadResult.
        FuliController.getInstance().loadDatas(type);
    }

    /**
     * EventBus calls methods of this name on the main thread, so the list and views can be changed
     * directly.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public void onEventMainThread(FuliLoadEvent event) {
        loadResult(event);
    }

    @Override
    public void loadResult(FuliLoadEvent event) {
        try {
            // A null list only ends a pending load-more and refreshes the empty state; items keep
            // their rows.
            if (event.getList() == null) {
                updateEmptyState();
                loading = false;
                return;
            }

            // A first-page result replaces everything, so a refresh drops any pages added by
            // earlier load-more calls.
            if (!event.isMore()) {
                items.clear();
                items.addAll(event.getList());
                refreshAdapter();
                listView.setSelection(items.size() - 1);
            } else {
                if(event.getList() == null || event.getList().size() == 0){
                    hasMore = false;
                }
                // The header is removed before rows are inserted at the front. The selection then
                // moves to the last inserted row, 50 pixels from the top, so the view stays near
                // the rows already on screen. Example: 10 inserted rows give
                // setSelectionFromTop(9, 50).
                listView.removeHeaderView(headerView);
                items.addAll(0, event.getList());
                refreshAdapter();
                listView.setSelectionFromTop(event.getList().size() - 1, 50);
            }

            loading = false;
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 数据加载完成，刷新列表视图
    private void refreshAdapter() {
        // The adapter is created once around the items list itself and later only notified. items
        // is only cleared and refilled, never reassigned.
        if (adapter == null) {
            adapter = new WelfareAdapter(getApplicationContext(), items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // With no items the list is hidden and the loading view shows a no-network status when
        // offline, otherwise an empty message. With items, the header row is removed as well.
        if (items.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setContent(this, 20200001, "暂无通知哦~");
            }
            listView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
            listView.removeHeaderView(headerView);
        }
    }

    @Override
    public void loadMoreUP() {
        if (loading) {
            return;
        }

        loading = true;
        // Adds the header row back at the top while the next page is requested; loadResult removes
        // it again.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        /* 获取需要获取数据的时间标记updated_date */
        String updDate = items.get(0).getUpdated_date();
        // Requires a non-empty items list, which the scroll listener checks before calling.
        FuliController.getInstance().loadMoreDatas(type, updDate);
    }

    private void bindListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle list is checked, so a page is requested once scrolling stops at the
                // very top, not during the fling.
                if (scrollState != SCROLL_STATE_IDLE)
                    return;

                if (!loading && firstVisibleItem == 0 && items.size() > 0 && hasMore) {
                    loadMoreUP();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The parameter shadows the field, hence the explicit FuliActivity.this.
                FuliActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });

        // Each control gets its own listener class, which routes the tap through AspectJFixAspect
        // before running the action.
        loadingView.setOnClickListener(new FuliActivity$4(this));

        listView.setOnItemClickListener(new FuliActivity$5(this));

        leftButton.setOnClickListener(new FuliActivity$6(this));

        rightButton.setOnClickListener(new FuliActivity$7(this));

    }

    @Override
    public void handleItemClick(int position) {
        try {
            // The position arrives already adjusted for header rows by FuliActivity$5. An index
            // outside items throws, and the catch prints and ignores it.
            MessageAdapterModel model = items.get(position);
            if (model == null) {
                return;
            }
            FuliController.getInstance().handleMessage(getApplicationContext(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
