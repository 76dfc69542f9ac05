/*
 * Runs a one-hour fetal-movement counting session and shows the history of past sessions. Session
 * state lives in static fields of FloatingLayerService (currentTaiDong, elapsedSeconds,
 * taiDongList). The activity reads them on creation to resume a running session and writes them on
 * every tap and timer tick. The first tap creates and saves a new record and starts a one-second
 * Timer; later taps go through countTaidong, which applies the five-minute rule and saves through
 * the controller. When elapsedSeconds passes TIME_COUNT, end records the session and resetState
 * returns the screen to idle. Leaving always goes through checkOverlayPermission and the
 * overridden finish, which decides whether to open the guide.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.quavolix.crsdk.CRSDK;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;
import com.oblatia.pregnancy.ybbtools.service.FloatingLayerService;
import com.oblatia.pregnancy.ybbtools.utils.ConditionPoller;
import com.oblatia.pregnancy.ybbtools.widget.ConformDialog;
import com.oblatia.pregnancy.ybbtools.widget.TaidongCountView;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 记录
 */
public class TaiDongActivity extends PregnancyToolBaseActivity {

    /**
     * Session length in seconds: 60 × 60 = 3600, one hour. It is compared against
     * FloatingLayerService.elapsedSeconds.
     */
    public static final int TIME_COUNT = 60 * 60;

    /**
     * Filled through TaiDongActivity$$InjectAdapter, and it must be set before initViews, which
     * calls it.
     */
    @Inject TaiDongController controller;
    /**
     * Each startTimer call creates a new timer; resetState, end and onDestroy cancel it.
     */
    private Timer timer;
    /**
     * True between start and resetState. finishWithGuide reads it to decide whether to open the
     * guide or reset the floating-layer flag.
     */
    private boolean running;
    private Button cancelButton;
    private TextView leftTimeView;
    private TextView clickCountView;
    private TextView babyTipsView;
    private TextView toastView;
    private TaidongCountView countView;
    private XRecyclerView recyclerView;
    private SlidingDrawer slidingDrawer;
    private LinearLayout listTitleLayout;
    private View footerView;
    private TaiDongAdapter adapter;
    /**
     * Only set once the bottom handle is tapped, so refreshList and switchSlidingDrawer null-check
     * it before use.
     */
    TaiDongListDialog bottomDialog;
    View bottomHandleView;

    /** 是否有历史记录  **/
    boolean hasRecords;
    /**
     * refreshList clears and refills this list from FloatingLayerService.taiDongList. When that
     * list is empty, it holds one blank TaiDongDO, so it never ends up empty.
     */
    List<TaiDongDO> records = new ArrayList<TaiDongDO>();
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Movements counted in the current session, written into currentTaiDong's count_taidong on
     * each save.
     */
    private int taidongCount = 0;
    /**
     * Every tap after the session-starting one, including taps inside the interval that do not
     * count as a movement.
     */
    private int recordCount = 0;//clickCount
    /** 当前session内记录次数  **/
    private int sessionCount = 0;
    /**
     * The last tip text set by updateDescription. It is copied into the session record on each
     * save, and initState restores it when a session resumes.
     */
    private String description = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_taidong);
        // Marks the floating layer as showing while this screen is open; finishWithGuide sets it
        // back to false when a session was running.
        FloatingWindowUtil.setFloatingLayerShowing(true);
        // Views are bound before initTitleBar and initViews, which both use them.
        bindViews();
        initTitleBar();
        initViews();
    }

    private void initViews() {
        bindListeners();
        initRecyclerView();
        initState();
        // A non-null currentTaiDong means a session is already in progress, so the entry animation
        // plays only when resuming one.
        if (FloatingLayerService.currentTaiDong != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(com.oblatia.pregnancy.ybbtools.R.anim.taidong_right_bottom_in, 0);
        }
        CRSDK.Instance().addDisableSecondaryOpenscreenFullActivityName(TaiDongActivity.class.getName());
        controller.resetLastLookedData(FloatingLayerService.taiDongList);
    }

    private void bindViews() {
        cancelButton = (Button) findViewById(com.oblatia.pregnancy.ybbtools.R.id.btnCancle);
        leftTimeView = (TextView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.tvLeftTime);
        clickCountView = (TextView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.tvClickCount);
        babyTipsView = (TextView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.tv_baby_tips);
        toastView = (TextView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.tvToast);
        bottomHandleView = findViewById(com.oblatia.pregnancy.ybbtools.R.id.bottomHandle);
        countView = (TaidongCountView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.countView);
        recyclerView = (XRecyclerView) findViewById(com.oblatia.pregnancy.ybbtools.R.id.recyclerView);
        slidingDrawer = (SlidingDrawer) findViewById(com.oblatia.pregnancy.ybbtools.R.id.slidingDrawer);
        listTitleLayout = (LinearLayout) findViewById(com.oblatia.pregnancy.ybbtools.R.id.llListTitle);
        RelativeLayout layout = (RelativeLayout) findViewById(com.oblatia.pregnancy.ybbtools.R.id.content_bg);
        Drawable drawable = SkinManager.getInstance().getDrawable(com.oblatia.pregnancy.ybbtools.R.drawable.ybb_taidong_bg);

        layout.setBackgroundDrawable(drawable);

    }

    protected void initTitleBar() {
        int resId = SkinManager.getInstance().getColor(R.color.yq_orange_a);
        StatusBarManager.getInstance().setStatusBarColor(this, resId, resId);
        titleBarCommon.getLeftImageView()
                .setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_back));

        SkinManager.getInstance().setTextColor(titleBarCommon.getLeftTextView(), com.oblatia.pregnancy.ybbtools.R.color.white_a);
        titleBarCommon.setLeftText(com.oblatia.pregnancy.ybbtools.R.string.taidong_close);
        // The back button is hidden, and the left text acts as the close action; start and
        // resetState swap which of the two is visible.
        titleBarCommon.getLeftButton().setVisibility(View.GONE);
        // The left text, the left button and the system back key all route to
        // checkOverlayPermission.
        titleBarCommon.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOverlayPermission();
            }
        });

        SkinManager.getInstance().setTextColor(titleBarCommon.getTitleView(), com.oblatia.pregnancy.ybbtools.R.color.white_a);
        titleBarCommon.setTitleRes(com.oblatia.pregnancy.ybbtools.R.string.taidong_title).setRightText(com.oblatia.pregnancy.ybbtools.R.string.all_record);
        SkinManager.getInstance().setTextColor(titleBarCommon.getRightTextView(), com.oblatia.pregnancy.ybbtools.R.color.white_a);
        titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtils.startActivity(getApplicationContext(), TaiDongHistoryActivity.class);
            }
        });
        titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.yq_orange_a));
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOverlayPermission();
            }
        });
        titleBarCommon.getBottomLine().setVisibility(View.GONE);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the current session: position 0 is not used, because with isCurrent true
                // the target is currentTaiDong.
                showDeleteConfirm(0, com.oblatia.pregnancy.ybbtools.R.string.taidong_cancle, true);
            }
        });

        bottomHandleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                EventTracker.onEvent(ToolInjector.getContext(),"");
                // A new dialog is built on each tap from records and hasRecords as they are now.
                // Its long-press deletes by position, just like the main list.
                bottomDialog = new TaiDongListDialog(
                        TaiDongActivity.this, records, hasRecords, new TaiDongAdapter.ItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position, int count_taidong) {
                        showBottomDeleteDialog(position);
                    }
                });
                bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The handle is hidden while the dialog is open (see below) and comes back
                        // when the dialog is dismissed.
                        bottomHandleView.setVisibility(View.VISIBLE);
                    }
                });

                bottomDialog.show();

                bottomHandleView.setVisibility(View.GONE);
            }
        });
        // 计数view
        countView.setCountClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                // Every tap on the count view goes through onRecordClick, which both starts a
                // session and counts within it.
                onRecordClick();
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaiDongAdapter(this, records, new TaiDongAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, int count_taidong) {
                showBottomDeleteDialog(position);
            }
        });
        recyclerView.addHeaderView(new View(this));// 头部占位View
        // The footer reflects hasRecords and is updated later by refreshList through
        // updateFooterView.
        footerView = TaiDongListDialog.createFooterView(this);// 尾部
        recyclerView.setFooterView(footerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    private void initState() {
        // The list is refreshed before state is restored, so the history matches taiDongList
        // whether or not a session resumes.
        refreshList();
        if (FloatingLayerService.currentTaiDong != null) {//恢复FloatingService的状态
            try {
                sessionCount = FloatingLayerService.currentTaiDong.getCount_record();//用户再次打开记录界面时，在未做record一次的时候，session是0次
                // A resumed session with zero recorded taps gets sessionCount 1. The next tap then
                // counts a movement instead of going through the sessionCount == 1 branch, which
                // would create a new record.
                sessionCount = sessionCount == 0 ? 1 : sessionCount;
                taidongCount = FloatingLayerService.currentTaiDong.getCount_taidong();
                recordCount = FloatingLayerService.currentTaiDong.getCount_record();
                if (!TextUtils.isEmpty(FloatingLayerService.currentTaiDong.getDes())) {
                    description = FloatingLayerService.currentTaiDong.getDes();
                    babyTipsView.setText(FloatingLayerService.currentTaiDong.getDes());
                }
            } catch (Exception e) {
                // If restoring a field fails, control still reaches start(), so the timer runs
                // with whatever was restored.
                e.printStackTrace();
            }
            start();
        } else {
            // With no session in progress, the screen is put into the idle state.
            resetState();
        }
    }

    public void onEventMainThread(AppForegroundEvent settings2){
        if (FloatingLayerService.currentTaiDong != null){
            // When the app comes back to the foreground, the shared elapsed counter is recomputed
            // from the session record through getSecondsIntoHour, replacing the count built up by
            // timer ticks.
            FloatingLayerService.elapsedSeconds = controller.getSecondsIntoHour(FloatingLayerService.currentTaiDong);
        }
    }

    public void start() {
        running = true;
        titleBarCommon.getLeftButton().setVisibility(View.GONE);
        titleBarCommon.getLeftTextView().setVisibility(View.VISIBLE);
        countView.showCount();
        countView.setCount(taidongCount);
        cancelButton.setVisibility(View.VISIBLE);
        switchSlidingDrawer(false);
        startTimer();
    }

    private void resetState() {
        try {
            if (timer != null) timer.cancel();
            // Clearing currentTaiDong ends the session for FloatingLayerService and for the next
            // onCreate, which then takes the idle path in initState.
            FloatingLayerService.currentTaiDong = null;
            running = false;
            titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
            titleBarCommon.getLeftTextView().setVisibility(View.GONE);
            // Reset before getLeftTimeText is called below, so the idle countdown shows the full
            // hour.
            FloatingLayerService.elapsedSeconds = 0;
            FloatingWindowUtil.stopFloatingLayer(this);
            recordCount = 0; // 重置点击次数
            sessionCount = 0;
            // With sessionCount now 0, this shows the first tip text.
            updateDescription(false, null);
            countView.resetToStart();
            leftTimeView.setText(getLeftTimeText());
            clickCountView.setText(StringUtils.valueOf(recordCount, ""));
            cancelButton.setVisibility(View.GONE);
            toastView.setVisibility(View.INVISIBLE);
            switchSlidingDrawer(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLeftTimeText() {
        // At or past the hour, the countdown is pinned at 00:00.
        if (FloatingLayerService.elapsedSeconds >= TIME_COUNT) {
            return "00:00";
        }
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.set(Calendar.SECOND, 0);
        // Minute 60 with second 0 rolls the lenient Calendar to the start of the next hour, then
        // elapsedSeconds is subtracted. For example, 90 seconds elapsed at 10:37 gives 10:58:30. A
        // result that sits exactly on the hour, as at zero elapsed seconds, is shown as 60:00
        // below.
        calendar.set(Calendar.MINUTE, 60);
        calendar.add(Calendar.SECOND, -FloatingLayerService.elapsedSeconds);
        String time = controller.formatTime(calendar.getTimeInMillis(), 3);
        //00:00时显示为60:00
        return "00:00".equals(time) ? "60:00" : time;
    }

    final void onRecordClick() {
        try {
            if (sessionCount == 0) EventTracker.onEvent(this, "");
            // sessionCount is raised before updateDescription, so the tip matches this tap: the
            // first tap shows the second tip, and later taps show the third.
            sessionCount++;
            EventTracker.onEvent(this, "");
            updateDescription(false, FloatingLayerService.currentTaiDong);
            if (sessionCount == 1) {
                //第一次点击
                recordCount = 0;
                taidongCount = 0;
                // Session start: a fresh record with zero counts, with the start time and
                // last-click time both set to now and the current tip stored. The starting tap is
                // not counted as a movement.
                FloatingLayerService.currentTaiDong = new TaiDongDO();
                FloatingLayerService.currentTaiDong.setCount_record(recordCount);
                FloatingLayerService.currentTaiDong.setCount_taidong(taidongCount);
                FloatingLayerService.currentTaiDong.setUserId(controller.getUserId());
                FloatingLayerService.currentTaiDong.setCalendar(Calendar.getInstance().getTimeInMillis());
                FloatingLayerService.currentTaiDong.setCalendar_click(Calendar.getInstance().getTimeInMillis());
                FloatingLayerService.currentTaiDong.setDes(description);
                FloatingLayerService.currentTaiDong.setLooked(1);
                int columnId = controller.countSavedTaiDong(FloatingLayerService.currentTaiDong);
                // The controller's return value is kept as the record's columnId.
                FloatingLayerService.currentTaiDong.columnId = columnId;

                // The floating layer is started only if the service's running flag is false.
                if (!FloatingLayerService.running) FloatingWindowUtil.startFloatingLayerIfNeeded(this);
                start();
            } else if (sessionCount >= 2) {
                //第二次起开始计数
                countTaidong();
            }

            // After the first tap this shows 0, because recordCount was reset above.
            clickCountView.setText(StringUtils.valueOf(recordCount, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计数
     */
    private void countTaidong() {
        try {
            // Guards against a tap arriving after resetState has cleared the session.
            if (FloatingLayerService.currentTaiDong == null) return;

            // Example: a session starts at t0, so the click time is t0. A tap at t0+1 min finds
            // count_taidong 0 and counts a movement without moving the click time. A tap at t0+3
            // min finds count_taidong 1, so it only raises recordCount and shows the notice. A tap
            // at t0+6 min, once isOlderThanFiveMinutes is true, counts a movement and moves the
            // click time to now.
            boolean timeout = controller.isOlderThanFiveMinutes(FloatingLayerService.currentTaiDong.getCalendar_click());//距离上个点击时间是否已超过间隔
            if (!timeout) {// 间隔内再次点击
                if (FloatingLayerService.currentTaiDong.getCount_taidong() > 0) {
                    // 可以继续点击计数
                    recordCount++;
                    toastView.setText(com.oblatia.pregnancy.ybbtools.R.string.taidong_notice);
                    toastView.setVisibility(View.VISIBLE);
                } else {
                    // 还没算胎动，计为一次胎动
                    recordCount++;
                    taidongCount++;
                }
            } else {// 已超过间隔
                recordCount++;
                taidongCount++;
            }
            // 本次点击未计入胎动时为true
            countView.startCountdown(FloatingLayerService.currentTaiDong.getCount_taidong() == taidongCount);

            FloatingLayerService.currentTaiDong.setCount_record(recordCount);
            FloatingLayerService.currentTaiDong.setCount_taidong(taidongCount);
            // Only a counted tap after the interval moves the click time, so the interval runs
            // from that tap, not from every tap.
            if (timeout)
                FloatingLayerService.currentTaiDong.setCalendar_click(Calendar.getInstance().getTimeInMillis());//连点的话，第一次是胎动，和更新后面钟点击都是无效的；
            FloatingLayerService.currentTaiDong.setDes(description);
            // Every tap after the session-starting one is saved right away.
            controller.saveTaiDong(FloatingLayerService.currentTaiDong);
            // 更新进度条
            countView.setCount(taidongCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计时一个小时结束
     */
    public void end() {
        // The timer stops first so no tick runs during teardown. The list is refreshed so the
        // finished session appears. resetState clears currentTaiDong and the counters, so it runs
        // last.
        timer.cancel();
        ToastUtils.showToast(getApplicationContext(), getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_good_notice));
        FloatingLayerService.recordCompletedTaiDong(this.controller);
        refreshList();//取消后需要刷新数据
        resetState();

    }

    private void startTimer() {
        // TimerTask runs on a background thread, so each tick switches to the UI thread before
        // touching views. The first tick comes after 5 ms, then one every 1000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The text is read before the increment. The tick that raises
                            // elapsedSeconds to 3600 shows the final tip through
                            // updateDescription, and the next tick, which raises it to 3601, calls
                            // end.
                            String text = getLeftTimeText();
                            FloatingLayerService.elapsedSeconds++;
                            leftTimeView.setText(text);
                            if (FloatingLayerService.elapsedSeconds > TIME_COUNT) {
                                end();
                                return;
                            }
                            updateDescription(true, FloatingLayerService.currentTaiDong);
                            clickCountView.setText(StringUtils.valueOf(recordCount, ""));
                            // The no-movement notice stays visible until isOlderThanFiveMinutes
                            // holds for the stored click time.
                            if (toastView.getVisibility() == View.VISIBLE) {
                                //当前toast状态（没有胎动）
                                if (controller.isOlderThanFiveMinutes(FloatingLayerService.currentTaiDong.getCalendar_click())) {//已超过间隔，隐藏toast，变为正常状态
                                    toastView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 5, 1 * 1000);
    }

    private void updateDescription(boolean isTiming, TaiDongDO taiDongDO) {
        try {
            // Outside the timer, the tip depends on sessionCount: 0 gives the first tip, 1 the
            // second, and higher counts give the third only when a record exists.
            if (!isTiming) {
                if (sessionCount == 0) {
                    description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_one);
                    babyTipsView.setText(description);
                } else if (sessionCount == 1) {
                    description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_two);
                    babyTipsView.setText(description);
                } else if (taiDongDO != null) {
                    description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_three);
                    babyTipsView.setText(description);
                }
            } else {
                if (taiDongDO == null) return;
                // During timing, if half an hour has passed since the click time and no movement
                // was counted, the fifth tip is shown.
                if (controller.isOlderThanHalfHour(taiDongDO.getCalendar_click()) && taiDongDO.getCount_taidong() == 0) {
                    description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_five);
                    babyTipsView.setText(description);
                }

                // Once the hour is reached, zero movements gives the sixth tip; otherwise the
                // seventh is shown with the record's count inserted by String.format. description
                // keeps the template, not the formatted text.
                if (FloatingLayerService.elapsedSeconds >= TIME_COUNT) {
                    if (taidongCount == 0) {
                        description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_six);
                        babyTipsView.setText(description);
                    } else {
                        description = getResources().getString(com.oblatia.pregnancy.ybbtools.R.string.taidong_des_seven);
                        String text = String.format(description, taiDongDO.getCount_taidong());
                        babyTipsView.setText(text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 长按弹出删除框
     */
    public void showBottomDeleteDialog(int pos) {
        try {
            final int position = pos;
            // The position indexes FloatingLayerService.taiDongList, which refreshList copies into
            // records in the same order. An entry with a zero calendar gets no delete menu.
            if (FloatingLayerService.taiDongList.get(position).getCalendar() == 0) return;
            List<BottomMenuItem> items = new ArrayList<>();
            BottomMenuItem item = new BottomMenuItem();
            item.title = "";
            items.add(item);
            BottomMenuDialog dialog = new BottomMenuDialog(this, items);
            dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onSelect(int index, String text) {
                    // Only the first menu item leads to the delete confirmation.
                    if (index == 0) {
                        showDeleteConfirm(position, com.oblatia.pregnancy.ybbtools.R.string.taidong_delete_record, false);
                    }
                }

            });
            dialog.getRootView()
                    .setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showDeleteConfirm(final int position, final int messageId, final boolean isCurrent) {
        try {
            final TaiDongDO target;
            // The target is captured now, so OK acts on this record even if currentTaiDong changes
            // while the dialog is open.
            if (isCurrent) {
                target = FloatingLayerService.currentTaiDong;
            } else {
                target = FloatingLayerService.taiDongList.get(position);
            }
            ConfirmDialog dialog = new ConfirmDialog(this, getString(com.oblatia.pregnancy.ybbtools.R.string.prompt), getString(messageId));
            // The dialog cannot be cancelled, so it closes only through its buttons.
            dialog.setCancelable(false);
            dialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onOk() {
                    try {
                        if (isCurrent) {
                            // For the current session, the controller's result is ignored and the
                            // screen always returns to idle.
                            controller.countTaiDong(target);
                            resetState();
                        } else {
                            int result = controller.countTaiDong(target);
                            // The entry is removed only on result 1. Prediction data is then
                            // recomputed from the shortened list and the views are refreshed.
                            if (result == 1) {
                                FloatingLayerService.taiDongList.remove(position);
                                controller.applyPredictionData(FloatingLayerService.taiDongList);
                                refreshList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        try {
            records.clear();
            if (FloatingLayerService.taiDongList.size() == 0) {
                // With no history, one blank TaiDongDO stands in the list and hasRecords is false.
                TaiDongDO item = new TaiDongDO();
                records.add(item);
                hasRecords = false;

            } else {
                records.addAll(FloatingLayerService.taiDongList);
                hasRecords = true;

            }
            TaiDongListDialog.updateFooterView(footerView, hasRecords);
            // The title row is hidden only when the first record has a zero calendar and the
            // adapter reports first use.
            if (adapter.getRecord(0).getCalendar() == 0 && adapter.isFirstUse()) {
                listTitleLayout.setVisibility(View.GONE);
            } else {
                listTitleLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // 底部对话框
            if (bottomDialog != null) {
                // The bottom dialog has its own adapter, which is notified too so an open dialog
                // shows the new data.
                bottomDialog.getAdapter().notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从列表中删除某个元素
     */
    public void onEventMainThread(FetalMovementHolder ttd) {
        // Only STATE_ONE events remove a record; other modes are ignored.
        if (ttd.mode == FetalMovementHolder.STATE_ONE) {
            try {
                TaiDongDO data = ttd.movement;
                if (data != null) {
                    //如果列表中存在，则移除
                    for (TaiDongDO taiDongDO : FloatingLayerService.taiDongList) {
                        // Records are matched by calendar timestamp. Returning right after the
                        // removal ends the for-each loop, which would otherwise throw
                        // ConcurrentModificationException on its next step.
                        if (taiDongDO.getCalendar() == data.getCalendar()) {
                            FloatingLayerService.taiDongList.remove(taiDongDO);
                            refreshList();
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启关闭胎动历史记录入口
     * 计时中隐藏
     */
    public void switchSlidingDrawer(boolean isOpen) {
        // resetState passes true for the idle screen and start passes false for a running session.
        // The drawer and the bottom handle are always shown opposite each other.
        if (isOpen) {
            // 关闭底部对话框
            if (bottomDialog != null) {
                bottomDialog.dismiss();
            }
            if (!slidingDrawer.isOpened()) {
                slidingDrawer.setVisibility(View.VISIBLE);
                slidingDrawer.animateOpen();
            } else {
                slidingDrawer.setVisibility(View.VISIBLE);
            }
            bottomHandleView.setVisibility(View.GONE);
        } else {
            if (slidingDrawer.isOpened()) {
                slidingDrawer.animateClose();
                slidingDrawer.setVisibility(View.GONE);
            } else {
                slidingDrawer.setVisibility(View.GONE);
            }
            bottomHandleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer stops. currentTaiDong and elapsedSeconds stay in FloatingLayerService, so
        // reopening the screen resumes through initState.
        if (timer != null) timer.cancel();
        running = false;
        controller.uploadTaiDong();
    }

    /**
     * Static, so choosing cancel suppresses the dialog for the rest of the process. The third
     * button instead saves the choice under the preference key.
     */
    public static boolean isCancel = false;

    @Override
    public void onBackPressed() {
        checkOverlayPermission();
    }

    final void checkOverlayPermission() {
        // The dialog appears only if overlays cannot be drawn, it was not cancelled in this
        // process, and the never-ask preference is not set; otherwise the screen finishes at once.
        if (!FloatingWindowUtil.canDrawOverlays(this) && !isCancel && !FileStoreProxy.getBoolean("tai_dong_pref_tag",false)) {
            final ConformDialog dialog = new ConformDialog(this, null, getResources().getString(com.oblatia.framework.ui.R.string.app_name) + "需要您开启显示悬浮窗权限方便显示数胎动悬浮窗");
            dialog.setButtonOkText("");
            dialog.setButtonCancleText("");
            dialog.setThirdButtonText("取消且不再询问");
            dialog.setOnClickListener(new ConformDialog.OnDialogClickListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The package URI opens the overlay settings page for this app.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        // Makes onResume finish the activity when the user returns from the
                        // settings screen.
                        overlayRequested = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


                @Override
                public void onCancle() {
                    isCancel = true;
                    dialog.dismiss();
                    // Both the cancel and never-ask buttons close the screen as well.
                    finish();
                }

                @Override
                public void onConform() {
                    FileStoreProxy.setBoolean("tai_dong_pref_tag", true);
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();

        }else {
            finish();
        }
    }

    private void waitForOverlay(final Runnable callback){
        final long startMillis = System.currentTimeMillis();
        ConditionPoller poller = new ConditionPoller(new ConditionPoller.PollCondition() {
            @Override
            public boolean test(Object result) {
                // The condition rechecks the overlay permission using the application context.
                return FloatingWindowUtil.canDrawOverlays(ToolInjector.getContext());
            }
        },null,null,100L,2000L);
        poller.setListener(new ConditionPoller.PollListener() {
            @Override
            public void onSuccess() {
                LogUtil.log(TAG, "onComplete:" + (System.currentTimeMillis() - startMillis));
                if (callback!=null) callback.run();
            }

            @Override
            public void onTimeout() {
                // On timeout only a log line is written; the callback does not run, so neither the
                // guide nor the flag reset happens.
                LogUtil.log(TAG, "onTimeout");
            }

            @Override
            public void onCancel() {
            }
        }).start(true);
    }

    private void finishWithGuide() {
        // Only a running session triggers the guide or the flag reset; exits from the idle screen
        // go straight to resetLastLookedData.
        if (running) {
            if (controller.shouldShowGuide()) {
                // From Android N on, the action waits until ConditionPoller sees the overlay
                // permission; earlier versions act at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    waitForOverlay(new Runnable() {
                        @Override
                        public void run() {
                            MiscUtils.startActivity(ToolInjector.getContext(), TaiDongGuideActivity.class);
                            FloatingWindowUtil.setFloatingLayerShowing(false);//最后恢复
                        }
                    });
                }else {
                    MiscUtils.startActivity(ToolInjector.getContext(), TaiDongGuideActivity.class);
                    FloatingWindowUtil.setFloatingLayerShowing(false);//最后恢复
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    waitForOverlay(new Runnable() {
                        @Override
                        public void run() {
                            FloatingWindowUtil.setFloatingLayerShowing(false);
                        }
                    });
                }else {
                    FloatingWindowUtil.setFloatingLayerShowing(false);
                }
            }
        }
        controller.resetLastLookedData(FloatingLayerService.taiDongList);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation plays only when a session exists, matching the entry animation in
        // initViews.
        if (FloatingLayerService.currentTaiDong != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(0, com.oblatia.pregnancy.ybbtools.R.anim.taidong_right_bottom_out);
        }
        // Every finish, including those from the permission dialog and from onResume, goes through
        // finishWithGuide.
        this.finishWithGuide();
    }

    /**
     * Set only after the overlay settings screen has been launched.
     */
    private boolean overlayRequested = false;
    @Override protected void onResume() {
        super.onResume();
        // Returning from the settings screen closes this activity, which then runs finishWithGuide
        // with the permission possibly granted.
        if (overlayRequested){
            finish();
        }
    }
}
