/*
 * Runs a one-hour counting session whose live state sits in static fields of FloatingLayerService
 * (currentRecord, elapsedSeconds, recordList), which it shares with the floating layer so a
 * session outlives this screen. onCreate calls initContent directly; if that service has not
 * started, it starts it instead and leaves initContent to the TYPE_OTHER event handler, which also
 * loads recordList. The first tap on the count view creates currentRecord and starts a one-second
 * Timer, and later taps go to registerTap, which applies a five-minute spacing rule. Each tick
 * advances elapsedSeconds and calls end once it passes 3600, and finish saves recordList through
 * the controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.plugin.service.FloatingLayerService;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.plugin.widget.TaidongCountView;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 胎动计数
 */
public class TaiDongActivity extends PregnancyActivity {
    /**
     * Session length in seconds; the timer, formatLeftTime and updateDescription compare
     * elapsedSeconds against the same value written as a literal 3600.
     */
    public static final int TIME_COUNT = 3600;
    /**
     * Static, so the float-permission screen opens at most once while this class stays loaded,
     * however many times the activity is recreated.
     */
    private static boolean permissionPromptShown;

    @Inject
    TaiDongController controller;

    private Timer timer;
    /**
     * Movements counted under the five-minute rule in registerTap; shown on the count view and
     * copied to currentRecord's count_taidong.
     */
    private int taidongCount = 0;
    /**
     * Every tap handled by registerTap, whether or not it counts; shown in clickCountText and
     * stored as count_record.
     */
    private int recordCount = 0;
    /**
     * Taps on the count view in this session: 0 means idle, the step to 1 creates the record and
     * starts the timer, and 2 or more go to registerTap.
     */
    private int sessionCount = 0;
    /**
     * Last tip text chosen by updateDescription; it is written into the record's des field so a
     * restored session shows the same tip.
     */
    private String description = "";
    /**
     * True from start until resetState or onDestroy; saveRecords reads it to decide whether to
     * clear the floating-layer flag.
     */
    private boolean running = false;
    private boolean flagUnused;
    Button cancelButton;
    TextView leftTimeText;
    TextView clickCountText;
    TextView babyTipsText;
    TextView toastText;
    View bottomHandle;
    TaidongCountView countView;
    XRecyclerView recyclerView;
    SlidingDrawer slidingDrawer;
    LinearLayout listTitleLayout;
    View footerView;
    /**
     * Backing list of the list adapter and, through the handle listener, of the bottom dialog;
     * refreshList refills it with a copy of recordList or with one placeholder.
     */
    List<TaiDongDO> records = new ArrayList();
    RecyclerView.LayoutManager layoutManager;
    TaiDongListAdapter adapter;
    TaiDongBottomDialog menuDialog;
    /**
     * False when refreshList had to insert the placeholder; it drives the footer's explanation and
     * is passed to the bottom dialog.
     */
    boolean hasRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.forceSwipe = true;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.taidong);
        FloatLayerController.setFloatingLayerShown(true);
        this.bindViews();
        this.setupTitleBar();
        // When no floating-layer service is running, start it and stop here; initContent is left
        // to the TYPE_OTHER event handler, which calls it after loading recordList.
        if (!FloatingLayerService.started) {
            FloatLayerController.startFloatingLayer(this);
            return;
        }

        this.initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setSwipeBackEnable(true);
        if (this.getSwipeBackLayout() != null) {
            // Limits the swipe-back edge zone to 10 dp, converted to pixels for this screen's
            // density.
            this.getSwipeBackLayout().setEdgeSize(DensityUtil.dip2px(this, 10.0F));
        }
    }

    /**
     * Listeners and the adapter must exist before restoreState, because restoreState calls
     * refreshList, which uses adapter and footerView.
     */
    private void initContent() {
        this.bindListeners();
        this.setupRecycler();
        this.restoreState();
        // Plays the slide-in animation only when returning to a running session; finish plays the
        // matching slide-out under the same condition.
        if (FloatingLayerService.currentRecord != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            this.overridePendingTransition(R.anim.taidong_right_bottom_in, 0);
        }

        // Persists the current recordList through the controller each time the content is set up.
        this.controller.saveLastRecord(FloatingLayerService.recordList);
    }

    private void bindViews() {
        this.cancelButton = (Button) this.findViewById(R.id.btnCancle);
        this.leftTimeText = (TextView) this.findViewById(R.id.tvLeftTime);
        this.clickCountText = (TextView) this.findViewById(R.id.tvClickCount);
        this.babyTipsText = (TextView) this.findViewById(R.id.tv_baby_tips);
        this.toastText = (TextView) this.findViewById(R.id.tvToast);
        this.bottomHandle = this.findViewById(R.id.bottomHandle);
        this.countView = (TaidongCountView) this.findViewById(R.id.countView);
        this.recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerView);
        this.slidingDrawer = (SlidingDrawer) this.findViewById(R.id.slidingDrawer);
        this.listTitleLayout = (LinearLayout) this.findViewById(R.id.llListTitle);
    }

    private void setupTitleBar() {
        int themeColor = SkinManager.getInstance().getColor(R.color.red_b);
        StatusBarManager.getInstance().setStatusBarColor(this, themeColor, themeColor);
        this.titleBarCommon.getLeftImageView().setImageDrawable(this.getResources().getDrawable(R.drawable.nav_btn_back));
        this.titleBarCommon.setLeftText(R.string.taidong_close);
        this.titleBarCommon.getLeftTextView().setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
        this.titleBarCommon.getRightLayout().setVisibility(View.GONE);
        this.titleBarCommon.setLeftTextClickListener(new TaiDongCloseListener(this));
        this.titleBarCommon.setTitleRes(R.string.taidong_title).setRightText(R.string.all_record);
        this.titleBarCommon.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
        this.titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
        this.titleBarCommon.getRightImageView().setVisibility(View.GONE);
        this.titleBarCommon.setRightTextListener(new TaiDongHistoryListener(this));
        this.titleBarCommon.setBackgroundColor(SkinManager.getInstance().getColor(R.color.red_b));
        this.titleBarCommon.setLeftButtonListener(new TaiDongBackListener(this));
    }

    private void bindListeners() {
        this.cancelButton.setOnClickListener(new TaiDongCancelListener(this));
        this.bottomHandle.setOnClickListener(new TaiDongBottomHandleListener(this));
        this.countView.setCountClickListener(new TaiDongCountClickListener(this));
    }

    private void setupRecycler() {
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new TaiDongListAdapter(this, this.records, new TaiDongListAdapter.OnItemLongClickListener() {
            public void onItemLongClick(View view, int position, int viewType) {
                TaiDongActivity.this.showBottomDeleteDialog(position);
            }
        });
        this.recyclerView.addHeaderView(new View(this));
        // The footer is created here because refreshList toggles its explanation text through
        // TaiDongBottomDialog.setExplainVisible.
        this.footerView = TaiDongBottomDialog.createFooterView(this);
        this.recyclerView.setFooterView(this.footerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Refreshes the list, then either resumes the record held by FloatingLayerService or, when
     * there is none, puts the screen into its idle state.
     */
    private void restoreState() {
        this.refreshList();
        if (FloatingLayerService.currentRecord != null) {
            try {
                this.sessionCount = FloatingLayerService.currentRecord.getCount_record();
                // Forces sessionCount to at least 1 so the next tap goes to registerTap instead of
                // creating a new record. For example, a restored record with count_record 0 gives
                // sessionCount 1, and the next tap makes it 2.
                this.sessionCount = this.sessionCount == 0 ? 1 : this.sessionCount;
                this.taidongCount = FloatingLayerService.currentRecord.getCount_taidong();
                this.recordCount = FloatingLayerService.currentRecord.getCount_record();
                if (!TextUtils.isEmpty(FloatingLayerService.currentRecord.getDes())) {
                    this.description = FloatingLayerService.currentRecord.getDes();
                    this.babyTipsText.setText(FloatingLayerService.currentRecord.getDes());
                }
            } catch (Exception e) {
                // A failure while copying fields is only logged; start still runs, so the timer
                // resumes with whatever counts were read.
                e.printStackTrace();
            }

            // start restarts the timer from the static elapsedSeconds, so the countdown continues
            // from where the session stood rather than from a full hour.
            this.start();
        } else {
            this.resetState();
        }
    }

    /**
     * On returning to the foreground, the controller recomputes elapsedSeconds from the running
     * record instead of relying only on timer ticks.
     */
    public void onEventMainThread(AppForegroundEvent event) {
        if (FloatingLayerService.currentRecord != null) {
            FloatingLayerService.elapsedSeconds = this.controller.getRefreshCountdown(FloatingLayerService.currentRecord);
        }
    }

    /**
     * Switches the screen into counting mode: hides the title bar's right layout, shows the close
     * text and cancel button, closes the drawer and starts a new timer.
     */
    public void start() {
        this.running = true;
        this.titleBarCommon.getRightLayout().setVisibility(View.GONE);
        this.titleBarCommon.getTvLeft().setVisibility(View.VISIBLE);
        this.countView.showCountStart();
        this.countView.setCount(this.taidongCount);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.switchSlidingDrawer(false);
        this.startTimer();
    }

    /**
     * Returns the screen to idle: stops the timer, clears currentRecord, and zeroes
     * elapsedSeconds, recordCount and sessionCount. taidongCount keeps its value until the next
     * session's first tap sets it to 0.
     */
    private void resetState() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }

            FloatingLayerService.currentRecord = null;
            this.running = false;
            this.titleBarCommon.getRightLayout().setVisibility(View.VISIBLE);
            this.titleBarCommon.getTvLeft().setVisibility(View.GONE);
            FloatingLayerService.elapsedSeconds = 0;
            this.recordCount = 0;
            this.sessionCount = 0;
            // With sessionCount now 0, this selects the first tip, taidong_des_one.
            this.updateDescription(false, null);
            this.countView.resetToStart();
            // elapsedSeconds is 0 here, so the label shows the full hour.
            this.leftTimeText.setText(this.formatLeftTime());
            this.clickCountText.setText(StringUtils.valueOf(Integer.valueOf(this.recordCount), ""));
            this.cancelButton.setVisibility(View.GONE);
            this.toastText.setVisibility(View.INVISIBLE);
            // Opening the drawer also dismisses the bottom menu dialog if one exists.
            this.switchSlidingDrawer(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the remaining time from the clock. The current time is set to minute 60 with seconds
     * zeroed, which a lenient Calendar rolls over to the next full hour, and then elapsedSeconds
     * is subtracted. With elapsedSeconds 90 the result is hh:58:30, whose minute and second fields
     * are the 58 min 30 s left; controller.formatTime with mode 3 decides what is shown. At 3600
     * or more the method returns an empty string.
     */
    private String formatLeftTime() {
        if (FloatingLayerService.elapsedSeconds >= 3600) {
            return "";
        }

        Calendar calendar = ((Calendar) Calendar.getInstance().clone());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 60);
        calendar.add(Calendar.SECOND, -FloatingLayerService.elapsedSeconds);
        String time = this.controller.formatTime(calendar.getTimeInMillis(), 3);
        return "".equals(time) ? "" : time;
    }

    final void onCountClicked() {
        try {
            // An extra tracking event is sent only for the first tap of a session.
            if (this.sessionCount == 0) {
                EventTracker.trackEvent(this, "");
            }

            ++this.sessionCount;
            EventTracker.trackEvent(this, "");
            // Runs after the increment, so the first tap selects taidong_des_two, and later taps
            // select taidong_des_three only while a record exists.
            this.updateDescription(false, FloatingLayerService.currentRecord);
            // The first tap only opens the session: a new record with zero counts and with
            // creation and last-click times set to now is registered with the controller, and the
            // timer starts. No movement is counted yet.
            if (this.sessionCount == 1) {
                this.recordCount = 0;
                this.taidongCount = 0;
                FloatingLayerService.currentRecord = new TaiDongDO();
                FloatingLayerService.currentRecord.setCount_record(this.recordCount);
                FloatingLayerService.currentRecord.setCount_taidong(this.taidongCount);
                FloatingLayerService.currentRecord.setUserId(this.controller.getUserId());
                FloatingLayerService.currentRecord.setCalendar(System.currentTimeMillis());
                FloatingLayerService.currentRecord.setCalendar_click(System.currentTimeMillis());
                FloatingLayerService.currentRecord.setDes(this.description);
                FloatingLayerService.currentRecord.setLooked(1);
                // The int returned by controller.removeRecord is stored as the new record's
                // columnId.
                int columnId = this.controller.removeRecord(FloatingLayerService.currentRecord);
                FloatingLayerService.currentRecord.columnId = columnId;
                this.start();
            } else if (this.sessionCount >= 2) {
                this.registerTap();
            }

            // Shows recordCount, the number of taps registered, not the number of counted
            // movements.
            this.clickCountText.setText(StringUtils.valueOf(Integer.valueOf(this.recordCount), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the five-minute rule to one tap and then saves the record. If
     * controller.isOlderThanFiveMinutes says the last counted click is older, the tap counts:
     * calendar_click moves to now and both counters rise. Otherwise, for example for a tap three
     * minutes after a counted one, only recordCount rises and taidong_notice is shown. The
     * exception is a record with no movement counted yet, whose calendar_click is its creation
     * time; its first tap always counts.
     */
    private void registerTap() {
        try {
            if (FloatingLayerService.currentRecord == null) {
                return;
            }
            if (!this.controller.isOlderThanFiveMinutes(FloatingLayerService.currentRecord.getCalendar_click())) {
                if (FloatingLayerService.currentRecord.getCount_taidong() > 0) {
                    ++this.recordCount;
                    this.toastText.setText(R.string.taidong_notice);
                    this.toastText.setVisibility(View.VISIBLE);
                } else {
                    FloatingLayerService.currentRecord.setCalendar_click(System.currentTimeMillis());
                    ++this.recordCount;
                    ++this.taidongCount;
                }
            } else {
                FloatingLayerService.currentRecord.setCalendar_click(System.currentTimeMillis());
                ++this.recordCount;
                ++this.taidongCount;
            }

            // Must run before count_taidong is updated: the record still holds the old count, so
            // the argument is true exactly when this tap did not raise taidongCount.
            this.countView.playTapFeedback(FloatingLayerService.currentRecord.getCount_taidong() == this.taidongCount);
            FloatingLayerService.currentRecord.setCount_record(this.recordCount);
            FloatingLayerService.currentRecord.setCount_taidong(this.taidongCount);
            FloatingLayerService.currentRecord.setDes(this.description);
            // Each registered tap is written back through the controller.
            this.controller.updateRecord(FloatingLayerService.currentRecord);
            this.countView.setCount(this.taidongCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the timer after the hour ends. finishCurrentRecord must run before resetState,
     * which sets currentRecord to null.
     */
    public void end() {
        this.timer.cancel();
        ToastUtils.show(this.getApplicationContext(), this.getString(R.string.taidong_good_notice));
        FloatingLayerService.finishCurrentRecord(this.controller);
        this.refreshList();
        this.resetState();
    }

    private void startTimer() {
        this.timer = new Timer();
        // The task starts after 5 ms and repeats every 1000 ms on the Timer's own thread, so all
        // view work is posted to the UI thread.
        this.timer.schedule(new TimerTask() {
            public void run() {
                TaiDongActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The label is computed before the increment, so it shows the value
                            // for the previous second. The tick that takes elapsedSeconds to 3600
                            // still shows the final tip; the next tick blanks the label, takes the
                            // value to 3601 and calls end.
                            String leftTime = TaiDongActivity.this.formatLeftTime();
                            ++FloatingLayerService.elapsedSeconds;
                            TaiDongActivity.this.leftTimeText.setText(leftTime);
                            if (FloatingLayerService.elapsedSeconds > 3600) {
                                TaiDongActivity.this.end();
                            } else {
                                TaiDongActivity.this.updateDescription(true, FloatingLayerService.currentRecord);
                                TaiDongActivity.this.clickCountText.setText(StringUtils.valueOf(Integer.valueOf(TaiDongActivity.this.recordCount), ""));
                                // getVisibility() == 0 means View.VISIBLE; the five-minute notice
                                // is hidden once the last counted click has left that window.
                                if (TaiDongActivity.this.toastText.getVisibility() == 0 && TaiDongActivity.this.controller.isOlderThanFiveMinutes(FloatingLayerService.currentRecord.getCalendar_click())) {
                                    TaiDongActivity.this.toastText.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 5, 1000);
    }

    /**
     * Chooses the tip text. When not ticking, the tip depends on the session stage given by
     * sessionCount. On a tick with a record, the text switches to taidong_des_five when
     * controller.isOlderThanHalfHour holds for the last click and no movement has been counted. At
     * 3600 seconds or later the final tip replaces it: taidong_des_six when taidongCount is 0,
     * otherwise taidong_des_seven formatted with the record's count, for example 4.
     */
    private void updateDescription(boolean ticking, TaiDongDO record) {
        try {
            if (!ticking) {
                if (this.sessionCount == 0) {
                    this.description = this.getResources().getString(R.string.taidong_des_one);
                    this.babyTipsText.setText(this.description);
                } else if (this.sessionCount == 1) {
                    this.description = this.getResources().getString(R.string.taidong_des_two);
                    this.babyTipsText.setText(this.description);
                } else if (record != null) {
                    this.description = this.getResources().getString(R.string.taidong_des_three);
                    this.babyTipsText.setText(this.description);
                }

                return;
            }

            if (record == null) {
                return;
            }

            if (this.controller.isOlderThanHalfHour(record.getCalendar_click()) && record.getCount_taidong() == 0) {
                this.description = this.getResources().getString(R.string.taidong_des_five);
                this.babyTipsText.setText(this.description);
            }

            if (FloatingLayerService.elapsedSeconds >= 3600) {
                if (this.taidongCount == 0) {
                    this.description = this.getResources().getString(R.string.taidong_des_six);
                    this.babyTipsText.setText(this.description);
                } else {
                    this.description = this.getResources().getString(R.string.taidong_des_seven);
                    String text = String.format(this.description, new Object[]{Integer.valueOf(record.getCount_taidong())});
                    this.babyTipsText.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a one-item menu for a long-pressed list row. The position indexes
     * FloatingLayerService.recordList, and a record whose calendar is 0, the same test refreshList
     * uses for its placeholder, gets no menu.
     */
    public void showBottomDeleteDialog(final int position) {
        try {
            if (FloatingLayerService.recordList.get(position).getCalendar() == 0) {
                return;
            }

            List<DialogItem> items = new ArrayList();
            DialogItem item = new DialogItem();
            item.text = "";
            items.add(item);
            ListPickerDialog dialog = new ListPickerDialog(this, items);
            dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
                public void onItemSelected(int index, String text) {
                    // Only item 0 exists; it leads to a confirmation for deleting that stored
                    // record.
                    if (index == 0) {
                        TaiDongActivity.this.confirmDelete(position, R.string.taidong_delete_record, false);
                    }
                }
            });
            dialog.getWindow().getDecorView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before acting on one record. With current true it uses currentRecord
     * and ignores position; on OK the record goes to controller.saveRecord and the screen is
     * reset, ending the session. Otherwise it uses recordList.get(position), and only when
     * saveRecord returns 1 is the entry removed locally, the forecast flags recomputed and the
     * list refreshed.
     */
    final void confirmDelete(final int position, int messageRes, final boolean current) {
        try {
            // The record is captured when the dialog is built, not when OK is pressed.
            final TaiDongDO record = current ? FloatingLayerService.currentRecord : FloatingLayerService.recordList.get(position);
            ConfirmDialog dialog = new ConfirmDialog(((Context) this), this.getString(R.string.prompt), this.getString(messageRes));
            // Not cancelable, so only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                public void onOk() {
                    try {
                        if (current) {
                            TaiDongActivity.this.controller.saveRecord(record);
                            TaiDongActivity.this.resetState();
                        } else {
                            int result = TaiDongActivity.this.controller.saveRecord(record);
                            if (result == 1) {
                                FloatingLayerService.recordList.remove(position);
                                TaiDongActivity.this.controller.computeForecastFlags(FloatingLayerService.recordList);
                                TaiDongActivity.this.refreshList();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void onCancle() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies recordList into records, or inserts a single new TaiDongDO as a placeholder when it
     * is empty, so the adapter always has an item 0.
     */
    private void refreshList() {
        try {
            this.records.clear();
            if (FloatingLayerService.recordList.size() == 0) {
                TaiDongDO placeholder = new TaiDongDO();
                this.records.add(placeholder);
                this.hasRecords = false;
            } else {
                this.records.addAll(FloatingLayerService.recordList);
                this.hasRecords = true;
            }

            TaiDongBottomDialog.setExplainVisible(this.footerView, this.hasRecords);
            // The list title is hidden only when item 0 has calendar 0 and the adapter reports its
            // guide as shown.
            if (this.adapter.getItem(0).getCalendar() == 0 && this.adapter.isGuideShown()) {
                this.listTitleLayout.setVisibility(View.GONE);
            } else {
                this.listTitleLayout.setVisibility(View.VISIBLE);
            }

            this.adapter.notifyDataSetChanged();
            // The bottom dialog was built over the same records list, so its adapter is notified
            // too.
            if (this.menuDialog != null) {
                this.menuDialog.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * TYPE_SINGLE drops the stored record whose calendar equals the event's; TYPE_OTHER replaces
     * recordList with event.records and rebuilds the content; other types are ignored.
     */
    public void onEventMainThread(TaiDongController.TaiDongEvent event) {
        if (event.type == TaiDongController.TaiDongEvent.TYPE_SINGLE) {
            try {
                TaiDongDO deleted = event.record;
                if (deleted != null) {
                    for(TaiDongDO item : FloatingLayerService.recordList) {
                        if(item.getCalendar() == deleted.getCalendar()) {
                            FloatingLayerService.recordList.remove(item);
                            this.refreshList();
                            // Leaving the loop right after remove keeps the for-each from
                            // advancing over a modified list, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (event.type != TaiDongController.TaiDongEvent.TYPE_OTHER) {
                return;
            }

            // the day's records that the session service read are the counter's list
            FloatingLayerService.recordList.clear();
            FloatingLayerService.recordList.addAll(event.records);
            FloatLayerController.setFloatingLayerShown(true);
            // Runs the full setup again, including listener binding and restoreState, each time
            // this event arrives.
            this.initContent();
        }

    }

    /**
     * The drawer is open only while idle: resetState opens it and start closes it. Opening it
     * first dismisses any bottom menu dialog.
     */
    public void switchSlidingDrawer(boolean open) {
        if (open) {
            if (this.menuDialog != null) {
                this.menuDialog.dismiss();
            }

            if (!this.slidingDrawer.isOpened()) {
                this.slidingDrawer.setVisibility(View.VISIBLE);
                this.slidingDrawer.animateOpen();
            } else {
                this.slidingDrawer.setVisibility(View.VISIBLE);
            }
        } else if (this.slidingDrawer.isOpened()) {
            this.slidingDrawer.animateClose();
            this.slidingDrawer.setVisibility(View.GONE);
        } else {
            this.slidingDrawer.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer's ticks touch views and call end, so the timer is stopped along with the
        // activity.
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.running = false;
        // Records are handed to controller.uploadRecords on every destroy.
        this.controller.uploadRecords();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * While a session runs, the floating-layer flag is set to false on leaving; recordList is
     * saved in either case.
     */
    private void saveRecords() {
        if (this.running) {
            FloatLayerController.setFloatingLayerShown(false);
        }

        this.controller.saveLastRecord(FloatingLayerService.recordList);
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the slide-in in initContent: the slide-out plays only while a session is
        // running.
        if (FloatingLayerService.currentRecord != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            this.overridePendingTransition(0, R.anim.taidong_right_bottom_out);
        }

        this.saveRecords();
        // Opens the float-permission screen when a session is still running, the permission is
        // missing, the prefs flag isNoNeedWarnFloatPermission is false, and the screen has not
        // been shown before.
        if (FloatingLayerService.currentRecord != null && !TaiDongActivity.permissionPromptShown && !FloatPermissionChecker.hasPermission(this) && !PregnancyToolsPrefs.getInstance().isNoNeedWarnFloatPermission()) {
            TaiDongActivity.permissionPromptShown = true;
            Intent intent = new Intent(this, TaidongFloatPermissionActivity.class);
            this.startActivity(intent);
        }
    }
}
