/*
 * Shows the baby message list in a fragment, with a banner asking the user to turn on
 * notifications. onActivityCreated builds the title bar and views, starts a load through
 * TaskRunner and BabyMessageController, then wires the banner's close and open-settings buttons to
 * BabyMessageFragment$2 and $3. Banner visibility comes from BabyMessagePref and the system
 * notification permission and is re-checked on resume and after a close click; the list reloads on
 * IndexCheck events.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.notifications_permission.NotificationPermissionUtil;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.common.model.IndexCheck;
import com.oblatia.seeyoubaby.common.widget.BabyLoadingView;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.db.BabyMessagePref;
import com.oblatia.seeyoubaby.message.relatives.RelativeSummary;
import com.oblatia.seeyoubaby.message.ui.adapter.BabyMessageAdapter;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.util.DensityUtils;

import java.util.List;

/**
 * Description :宝宝消息
 *
 */
public class BabyMessageFragment extends PeriodBaseFragment {

    private View rootView;
    private View titleBarView;
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private PtrRecyclerView recyclerView;

    private BabyLoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private BabyMessageAdapter messageAdapter;

    // 开启通知提示
    private LinearLayout notifyTipLayout;
    private ImageView closeButton;
    private TextView openSettingsButton;
    @Override
    protected void initView(View view) {
        super.initView(view);
        this.rootView = view;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_baby_message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setShowTitleBarBack(false);
        // Views are set up before loading and binding because loadMessages and bindClickListeners
        // use the adapter, loading view and buttons that initViews assigns.
        super.onActivityCreated(savedInstanceState);
        addTitleBar();
        initViews();
        loadMessages();
        bindClickListeners();
    }

    /**
     * 添加中间有文字的titleBar
     */
    private void addTitleBar() {
        // Any failure while building the custom title bar is printed and swallowed, so the rest of
        // the screen setup still runs.
        try {
            titleBarView = SkinManager2.from(getContext()).getLayoutInflater().inflate(
                    R.layout.bbj_view_common_titlebar_noback_center, null);
            titleBarView.setBackgroundResource(R.color.bbj_title_bar);
            ((ViewGroup.MarginLayoutParams) titleBarCommon.getLayoutParams()).height = DensityUtils.dpToPx(56F);
            titleBarCommon.requestLayout();
            titleBarCommon.setCustomTitleBar(titleBarView);
            ((TextView) titleBarView.findViewById(R.id.tv_common_titlebar_title)).setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        ptrFrameLayout = rootView.findViewById(R.id.baby_message_rcv);
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
        loadingView = rootView.findViewById(R.id.baby_message_LV);
        // Load-more is switched on and pull-to-refresh off; this fragment sets no listener for
        // either.
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.setPullRefreshDisable(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new BabyMessageAdapter();
        recyclerView.setAdapter(messageAdapter);

        // 开启通知提示
        notifyTipLayout = rootView.findViewById(R.id.baby_message_notifyTip_ll);
        closeButton = rootView.findViewById(R.id.baby_message_close_btn);
        openSettingsButton = rootView.findViewById(R.id.baby_message_go_open_btn);
        updateNotifyTipVisibility();
    }

    /**
     * 控制消息通知提示
     */
    final void updateNotifyTipVisibility() {
        if (BabyMessagePref.getInstance().isCloseNotifyTip() || NotificationPermissionUtil.isNotificationEnabled(AppContext.getContext())) {
            notifyTipLayout.setVisibility(View.GONE);
            if (NotificationPermissionUtil.isNotificationEnabled(AppContext.getContext()))  BabyMessagePref.getInstance().clearnShowNotifyTip();
        } else {
            if (BabyMessagePref.getInstance().canShowNotifyTip()) {
                notifyTipLayout.setVisibility(View.VISIBLE);
            } else {
                notifyTipLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadMessages() {
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return BabyMessageController.getInstance().listNotifyMessages();
            }

            @Override
            public void onFinish(Object result) {
                // A null result leaves the loading view as it was; an empty list and any failure
                // in the cast or adapter update both end in status 1001, and a non-empty list goes
                // to the adapter before status 1003 is set.
                if (result != null) {
                    try {
                        List messages = (List) result;
                        if (messages.isEmpty()) {
                            loadingView.setStatus(1001);
                        } else {
                            messageAdapter.setData(messages);
                            loadingView.setStatus(1003);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingView.setStatus(1001);
                    }
                }
            }
        });
    }

    // 通知提示的关闭与去开启按钮
    private void bindClickListeners() {
        closeButton.setOnClickListener(new BabyMessageFragment$2(this));
        openSettingsButton.setOnClickListener(new BabyMessageFragment$3(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so after the user returns from the settings opened by the
        // open button, the tip hides if permission was granted.
        updateNotifyTipVisibility();
    }

    /**
     * 收到该事件时重新加载消息列表
     */
    public void onEventMainThread(IndexCheck indexCheck) {
        loadMessages();
    }

    /**
     * 收到开关变化事件时刷新列表
     */
    public void onEventMainThread(RelativeSummary relativeSummary) {
        try {
            // Only a summary with no unread and no audit count triggers a redraw. An event
            // arriving before initViews hits a null adapter, which the catch absorbs.
            if (relativeSummary.unreadCount <= 0 && relativeSummary.auditCount <= 0) {
                messageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
