/*
 * Screen that lists messages loaded by XiaoyouziController, shows a new-version hint and a help
 * entry, and pages in more messages when the user scrolls to the top. onCreate registers the
 * extend-operation listener, reads the intent extra, builds the views, requests the first load and
 * binds listeners, in that order. MessageListEvent results arrive at onLoadResult, which replaces
 * or prepends to the messages list the adapter shows. loadingMore and hasMore gate paging,
 * hasUnread picks what the new-version entry opens, and needsRefresh makes onDestroy post a
 * refresh event.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.MessagePageFinishEvent;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaApi;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoyouziActivity extends PeriodBaseActivity implements View.OnClickListener, ResultCallback, XiaoyouziCallbacks {
    private static final String TAG = "MyLocalReminderActivity";
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private LoadingView loadingView;
    private LinearLayout newHelpLayout;
    private RelativeLayout newVersionLayout;
    private RelativeLayout helpLayout;
    private ListView listView;
    private XiaoyouziAdapter adapter;
    /**
     * This one list is shared with the adapter; it is cleared, refilled or prepended to in place
     * and never reassigned.
     */
    private List<MessageAdapterModel> messages = new ArrayList<MessageAdapterModel>();
    private TextView newVersionText;
    private TextView imageModeNewText;
    /**
     * Written only by refreshUnreadState and read by jumpToNewVersion to choose between the check
     * flow and the version page.
     */
    private boolean hasUnread = false;
    private int updateCount;
    /**
     * Index of the top visible row as last reported by onScroll. A value of 0 means the first row,
     * the header included when present, is at the top.
     */
    private int firstVisibleItem = 0;
    /**
     * True from loadMoreUP until onLoadResult handles a result, so only one page request is
     * pending at a time.
     */
    private boolean loadingMore = false;
    /**
     * Cleared when a load-more page comes back empty or an event lacks the read-messages flag;
     * once false, the scroll listener stops paging.
     */
    private boolean hasMore = true;
    private boolean needsRefresh = false; // 退出页面时是否需要发送刷新事件
    /**
     * Refreshes the new-version hint for one matching operation code and ignores all others. It is
     * added in onCreate and removed in onDestroy, so the dispatcher stops calling into this
     * activity.
     */
    private ExtendOperationListener extendListener = new ExtendOperationListener() {

        @Override
        public void excuteExtendOperation(int code, Object object) {
            // 收到对应操作码时刷新新版本提示
            if (-8910 == code) refreshUnreadState();
        }
    };
    /**
     * Inflated once; the same instance is added and removed as paging starts and ends.
     */
    private View headerView;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("", XiaoyouziActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "",
                        "", "void"), 321);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the controller and the dispatcher. The Xiaoyouzi refresh event is
        // posted only if onResult was called while the screen was alive.
        MessageController.getInstance().clearShowActivity();
        ExtendOperationDispatcher.getInstance().removeListener(extendListener);
        MessageController.getInstance().removeMsgCallback(this);
        if (needsRefresh) {
            EventBus.getDefault().post(new ValueHolder(PeriodConstants.TYPE_XIAOYOUZI));
        }
    }

    @Override
    public void onResult(Object o) {
        // Any result marks the list as changed; the value passed in is ignored.
        needsRefresh = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaoyouzi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendOperationDispatcher.getInstance().addListener(extendListener);
        readUpdatesExtra();
        // initViews must run before loadData, which writes to loadingView, newVersionText and
        // imageModeNewText.
        initViews();
        loadData();
        bindListeners();
    }

    public static void enterActivity(Context context, int updatesCount) {
        Intent intent = new Intent();
        intent.setClass(context, XiaoyouziActivity.class);
        intent.putExtra("updates", updatesCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void readUpdatesExtra() {
        // Defaults to 0 when the activity is started without the updates extra.
        updateCount = getIntent().getIntExtra("updates", 0);
    }

    private void initViews() {
        titleBarCommon.setTitle("");
        // The back button finishes this activity through XiaoyouziBackListener; the right button
        // opens the detail screen through YoumaDetailListener.
        titleBarCommon.setLeftButtonListener(new XiaoyouziBackListener(this));
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightButtonListener(new YoumaDetailListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.listView);
        // Inflated through SkinManager2's inflater with no parent, so it is attached only by
        // addHeaderView.
        headerView = SkinManager2.getInstance(getApplicationContext()).getLayoutInflater().inflate(
                R.layout.header_youma, null);
        // This guard keeps the header from being added twice; loadMoreUP uses the same check.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);

        helpLayout = (RelativeLayout) findViewById(R.id.ll_help);
        newVersionLayout = (RelativeLayout) findViewById(R.id.ll_new);
        newVersionText = (TextView) findViewById(R.id.tv_new);
        imageModeNewText = (TextView) findViewById(R.id.tvImageModeNew);
        newHelpLayout = (LinearLayout) findViewById(R.id.ll_new_help);
        newHelpLayout.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        helpLayout.setOnClickListener(this);
        newVersionLayout.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Pages only when scrolling stops at the top, no request is pending, the list is
                // not empty and more pages may exist. The size check also keeps loadMoreUP from
                // reading a missing first element.
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        !loadingMore && firstVisibleItem == 0
                        && messages.size() > 0 && hasMore) {
                    loadMoreUP();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem,
                                 int arg2, int arg3) {
                // Qualified with XiaoyouziActivity.this because the parameter of the same name
                // shadows the field.
                XiaoyouziActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void loadData() {
        // Shows the loading state and requests unread messages, then updates the new-version hint.
        loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();
        refreshUnreadState();
        MessageController.getInstance().removeMsgCallback(this);
    }

    @Override
    public void loadMoreUP() {
        // Precondition: messages must not be empty, because the first item's updated date is sent
        // as the anchor for the next page.
        if (loadingMore) return;
        loadingMore = true;
        // The header goes back on for the length of the request; onLoadResult or updateEmptyState
        // removes it again.
        if (listView.getHeaderViewsCount() == 0) listView.addHeaderView(headerView);
        String firstDate = messages.get(0).getUpdated_date();
        XiaoyouziController.getInstance().loadMoreMessages(getApplicationContext(),
                firstDate);
    }

    private void refreshUnreadState() {
        try {
            // Any exception from the check is treated as no new version, so the label falls back
            // to hidden.
            if (MessageController.getInstance().hasNewVersion(getApplicationContext())) {
                hasUnread = true;
                String showText = "";

                newVersionText.setText(showText);
                imageModeNewText.setVisibility(View.VISIBLE);
            } else {
                hasUnread = false;
                String showText = "";

                newVersionText.setText(showText);
                // INVISIBLE keeps the label's space in the layout, so nothing shifts when it
                // becomes visible again.
                imageModeNewText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasUnread = false;
            String showText = "";

            newVersionText.setText(showText);
            imageModeNewText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadAllIfNotUnreadDataButLoadUnreadIfHasUnread() {
        // A full loading status appears only when nothing is listed yet; otherwise the current
        // list stays visible while the request runs.
        if (messages.size() == 0) {
            loadingView.setStatus(this, 111101);
        } else {
            loadingView.hide();
        }
        XiaoyouziController.getInstance().loadUnreadMessages(getApplicationContext());
    }

    @SuppressWarnings(value = {"unused"})
    public void onEventMainThread(MessagePageFinishEvent finishEvent) {
        finish();
    }

    @SuppressWarnings(value = {"unused"})
    public void onEventMainThread(MessageListEvent event) {
        onLoadResult(event);
    }

    @Override
    public void onLoadResult(MessageListEvent event) {
        try {
            // A null list leaves messages untouched; only the empty state is refreshed and paging
            // is unlocked.
            if (event.getMessages() == null) {
                updateEmptyState();
                loadingMore = false;
                return;
            }
            if (!event.isLoadMore()) {
                // A load that is not load-more replaces everything and jumps to the last position,
                // so the end of the list is in view.
                messages.clear();
                messages.addAll(event.getMessages());
                updateAdapter();

                listView.setSelection(messages.size() - 1);
            } else {
                if (event.getMessages() == null
                        || event.getMessages().size() == 0) {
                    hasMore = false;
                }

                // On load-more the header comes off before the page is inserted at index 0. For
                // example, with 10 rows and 5 new ones the list grows to 15, and row 4, the last
                // of the new page, is set 50 px from the top.
                listView.removeHeaderView(headerView);
                messages.addAll(0, event.getMessages());
                updateAdapter();
                listView.setSelectionFromTop(event.getMessages().size() - 1, 50);
            }

            // Without the read-messages flag, paging stops for good, whichever kind of load this
            // was.
            if (!event.hasReadMessagesFlag()) {
                hasMore = false;
                listView.removeHeaderView(headerView);
            }

            loadingMore = false;
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter over messages on first use; later calls only notify it after the list
     * has changed in place.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new XiaoyouziAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // An empty list shows the no-reminders message in loadingView; a non-empty one hides it
        // and drops the paging header.
        if (messages == null || messages.size() == 0) {
            loadingView.setContent(this, 20200001,
                    "暂时没有提醒哦");
        } else {
            loadingView.hide();
            listView.removeHeaderView(headerView);
        }
    }

    // 点击事件的实际处理逻辑，由切面闭包回调
    static final void onClickAdvice(XiaoyouziActivity activity, View view, JoinPoint joinPoint) {
        try {
            int id = view.getId();
            if (id == R.id.ll_help) {
                activity.jumpHelp();
            } else if (id == R.id.ll_new) {
                activity.jumpToNewVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new XiaoyouziClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever escaped is rethrown unchanged, checked or not, without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    public void jumpHelp() {
        try {
            EventTracker.trackEvent(getApplicationContext(),"");
            // The help page is described as JSON holding its url and title, Base64 encoded, and
            // handed to UiInterpreter.open.
            JSONObject item = new JSONObject();
            item.put("url", YoumaApi.helpApi.getUrl());
            // The inner catch lets the url entry survive if adding the title fails.
            try {
                item.put("title", getResources().getString(R.string.quavolix_help));
                item.put("", false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String encodedData = "";
            // getBytes and new String both use the platform default charset.
            encodedData += new String(Base64Util.encode(item.toString().getBytes()));
            UiInterpreter.getInstance().open(encodedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumpToNewVersion() {
        // When a new version is known, the controller's check flow runs. Otherwise the version
        // page opens with the current version name appended as lastv.
        if (hasUnread) {
            MessageController.getInstance().checkNewVersion(this);
        } else {
            EventTracker.trackEvent(getApplicationContext(),"");
            WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
                    .withUrl(YoumaApi.versionApi.getUrl() + "lastv=" + AppVersionUtil.getVersionName(this))
                    .withTitle("").withUseWebTitle(false)
                    .withIgnoreNight(false).withRefresh(false).build());
        }
    }

    // 将任意异常原样抛出，不需要声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
