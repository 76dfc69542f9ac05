/*
 * Shows a backup or restore screen that starts a record sync as soon as it opens and animates a
 * progress bar until the sync reports back. enter stores the mode, the direction and a finish
 * callback in static fields, then launches the screen. onCreate fills the views, and
 * loadLastSyncTime calls startSync. Progress comes from syncHandler messages whose what value is
 * the next tick: these run slowly while the screen waits, and the success callback switches them
 * to fast five-step ticks. A tick past 100 after success runs onSyncSuccess, which opens a
 * one-button dialog that leads to finishWithResult, while a failure resets the pacing so that a
 * press on the big button retries.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.widget.StateAnimator;
import com.velmefen.seeyou.ui.widget.StateFrameLayout;
import com.oblatia.app.common.callback.SyncTaskCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

public class SynchroActivity extends AccountBaseActivity implements ExtendOperationListener {

    private static final String TAG = "SynchroActivity";
    private Context mContext;
    private TextView titleView;
    private TextView progressText;
    private TextView stateText;
    private LinearLayout maskLayout;
    private StateFrameLayout syncBgLayout;
    private ImageView syncIcon;
    private TextView syncText;
    private TextView phoneCountView;
    private TextView netCountView;
    private SeekBar progressBar;
    /**
     * Milliseconds between progress ticks. The value is 100 at start and after failure, rises to
     * 200, 1100 and 100100 as ticks pass 60, 80 and 99, and becomes FAST_DELAY_TIME once the sync
     * succeeds. handleMessage reads the value 5 as the sign of success.
     */
    public int delayTime = 100;
    /**
     * True from beginSyncRequest until failure or completion. While it is true, each tick
     * schedules the next one, the back key is consumed and releasing the button does nothing.
     */
    private boolean isSyncing = false;
    /**
     * Value of the last tick shown. The success callback continues the tick chain from this value.
     */
    private int progress = 0;
    /**
     * Amount added to each tick's value: 1 while waiting and 5 after success.
     */
    private int progressStep = 1;
    /**
     * Set on failure and cleared only on success. While it is set, releasing the big button
     * restarts the sync.
     */
    private boolean isFailed = false;
    private boolean isCompleted = false;
    private int recordCount = 0;
    private int netRecordCount = 0;
    /**
     * Used only in the check that closes the screen when all three counts are zero or less.
     */
    private int localRecordCount = 0;
    private TextView yearView;
    private TextView hourView;
    private boolean isFirstAnimation = true;// 第一次启动时播放动画 无需判断同步状态
    private boolean isAborted = false;
    /**
     * Tick delay after success. handleMessage compares delayTime with this exact value to tell a
     * success from a wait that ran out.
     */
    private static final int FAST_DELAY_TIME = 5;
    private int rotateDuration = 1500;
    /**
     * Picks restore wording over backup wording in the state text, the success text and the
     * dialog. It stays true unless enter passes false.
     */
    private static boolean isRestore = true;
    private static int syncMode;
    /**
     * Highest tick value. The bar's maximum is 180, from MAX_PROGRESS * 180 / 100, so ticks alone
     * fill at most 100 of its 180 steps.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Static so that enter can hand the callback to the instance it starts. onDestroy clears it.
     */
    private static SyncCallback syncCallback;

    /**
     * Must run before the screen opens, because the new instance reads the direction, the mode and
     * the callback from static fields, and a later call overwrites them. FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an Activity start the screen.
     */
    public static void enter(Context mContext, boolean isRestore, int syncMode, SyncCallback listener) {
        EventLogger.getInstance().recordEvent(mContext.getApplicationContext(), "dl", -323, "记录-备份");
        SynchroActivity.syncCallback = listener;
        SynchroActivity.isRestore = isRestore;
        SynchroActivity.syncMode = syncMode;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, SynchroActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        // initViews must run first, because loadLastSyncTime writes to the views it finds and then
        // starts the sync.
        initViews();
        loadLastSyncTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sync;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        try {
            // One try block covers every step, so an exception stops the remaining lookups and
            // only prints the stack trace.
            titleBarCommon.setLeftButtonRes(-1);
            titleBarCommon.setRightButtonRes(-1);
            titleBarCommon.getBottomLine().setVisibility(android.view.View.GONE);
            SkinManager.getInstance().setDrawableBackground((View) titleBarCommon.getTitleBarView(), R.drawable.apk_default_titlebar_bg);
            // Registers this screen to receive excuteExtendOperation. onDestroy removes it.
            ExtendOperationDispatcher.getInstance().addListener(this);

            titleView = (TextView) findViewById(R.id.synchronous_tv_title);
            phoneCountView = (TextView) findViewById(R.id.tvPhoneCount);
            netCountView = (TextView) findViewById(R.id.tvNetCountss);
            // Loads the counts through TaskRunner. Its onFinish writes them to the two count views
            // found just above.
            loadSyncCounts();

            maskLayout = (LinearLayout) findViewById(R.id.linearMengban);
            maskLayout.setVisibility(View.GONE);

            progressText = (TextView) findViewById(R.id.synchronous_tv_progress);
            progressText.setText("");

            stateText = (TextView) findViewById(R.id.synchronous_tv_state);
            stateText.setText("");

            titleView.setText("最近一次备份时间");
            titleView.setVisibility(View.GONE);

            progressBar = (SeekBar) findViewById(R.id.seekBar);
            progressBar.setMax(MAX_PROGRESS * 180 / 100);
            progressBar.setProgress(0);

            initSyncButton();

            yearView = (TextView) findViewById(R.id.synchronous_last_time_year);
            hourView = (TextView) findViewById(R.id.synchronous_last_time_hour);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressing scales the button down to 90% in 30 ms. Releasing scales it back up, and the end of
     * that animation decides whether to retry.
     */
    private void initSyncButton() {
        syncBgLayout = (StateFrameLayout) findViewById(R.id.synchronous_iv_sync_bg);// 点击开始同步
        syncBgLayout.setClickable(true);
        syncBgLayout.setVisibility(View.VISIBLE);
        syncIcon = (ImageView) findViewById(R.id.synchronous_iv_sync);
        syncText = (TextView) findViewById(R.id.synchronous_tv_sync);
        StateAnimator stateAnimator = new StateAnimator();
        ScaleAnimation scaleUp = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(30);
        scaleUp.setFillAfter(true);
        scaleUp.setInterpolator(new LinearInterpolator());
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) { // 播放完成后释放点击开始同步动画
                // The first release end only clears isFirstAnimation. After that, a press while
                // syncing is ignored, and a press after a failure swaps the text for the spinning
                // icon and calls startSync.
                if (!isFirstAnimation) {
                    if (isSyncing) {
                        LogUtil.debug(TAG, "您正在同步~~");
                        return;
                    }
                    if (isFailed) {// 万一失败了点击可以重新播放动画重新同步
                        syncBgLayout.clearAnimation();
                        syncText.setVisibility(View.GONE);
                        syncIcon.setVisibility(View.VISIBLE);
                        startSync();
                        return;
                    }

                }
                // Reached after the first animation ends, or on a later release when the screen is
                // neither syncing nor failed, as after completion.
                isFirstAnimation = false;
            }
        };
        ScaleAnimation scaleDown = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(30);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDown.setFillAfter(true);

        // The negated attribute in the second state set means "not pressed", so the release
        // animation is the one that carries the listener.
        stateAnimator.addState(new int[] { android.R.attr.state_pressed }, scaleDown, null);
        stateAnimator.addState(new int[] { -android.R.attr.state_pressed }, scaleUp, animationListener);
        syncBgLayout.setStateHelper(stateAnimator);
    }

    private void loadSyncCounts() {
        final Context context = getApplicationContext();
        // onExcute fills three fields and onFinish reads them. When all three counts are zero or
        // less, onFinish asks the activity to finish, but it still sets the two text views
        // afterward.
        TaskRunner.execute(context, "", new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                recordCount = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getRecordCount();
                netRecordCount = UserPreferences.getInstance(context).getDiaryNumber();
                localRecordCount = UserPreferences.getInstance(context).getBabyNumber();
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (recordCount <= 0 && netRecordCount <= 0 && localRecordCount <= 0) {
                    finish();
                }
                phoneCountView.setText("" + recordCount);
                netCountView.setText("" + netRecordCount);
            }
        });
    }

    private void loadLastSyncTime() {
        try {
            String lastExecute = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getSyncTimestamp();
            // With no stored timestamp, the title and both time views are hidden. The sync starts
            // in either case.
            if (!StringUtils.isEmpty(lastExecute)) {
                titleView.setVisibility(View.VISIBLE);
                yearView.setText(DateFormatUtil.format(lastExecute, "yyyy/M/d"));
                hourView.setText((DateFormatUtil.format(lastExecute, "HH:mm")));
            } else {
                titleView.setVisibility(View.GONE);
                yearView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);
            }
            // The sync starts every time the screen opens, without a press.
            startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending ticks are removed first so that two tick chains never run at once. The request then
     * starts, and tick 0 is posted 100 ms later.
     */
    private void startSync() {
        LogUtil.debug(TAG, "开始执行同步~~");
        syncHandler.removeCallbacksAndMessages(null);
        beginSyncRequest();
        syncHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while a sync runs. After a failure or completion, the key closes
        // the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSyncing) // 判断是否按下返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void beginSyncRequest() {
        try {
            isAborted = false;
            maskLayout.setVisibility(View.GONE);
            progressText.setTextColor(getResources().getColor(R.color.white_a));
            stateText.setTextColor(getResources().getColor(R.color.white_a));
            SyncTaskCallback syncListener = new SyncTaskCallback() {

                @Override
                public void onFailed() {
                    // This toast appears before onSyncFailed shows a second, network-dependent
                    // one.
                    ToastUtils.show(mContext, "同步失败");
                    onSyncFailed();
                }

                @Override
                public void onSuccess() {
                    // Switches to 5 ms ticks with a step of 5 and restarts the chain from the
                    // current progress. For example, from 42 the ticks run 47, 52 and so on to 97
                    // and then 102, and because 102 exceeds MAX_PROGRESS, handleMessage calls
                    // onSyncSuccess.
                    delayTime = FAST_DELAY_TIME;
                    progressStep = 5;
                    syncHandler.removeCallbacksAndMessages(null);
                    syncHandler.sendEmptyMessageDelayed(progress + progressStep, delayTime);
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // The callback object is built first so that the task can report back through it.
            // isSyncing becomes true only after this call returns, and only then does the icon
            // start its endless spin.
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).doSyncRecordToServerTask(syncMode, syncListener);

            isSyncing = true;
            LogUtil.debug(TAG, "开始动画~~");
            syncIcon.startAnimation(createRotateAnimation());
            if (isRestore) {
                stateText.setText(R.string.sync_recovery_ing);
            } else {
                stateText.setText(R.string.sync_backup_ing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a delay of 100, progress 0 and a step of 1 so that a retry starts from zero at the
     * normal pace. It also sets isFailed so that the next button release calls startSync. With
     * isSyncing false, a tick already queued updates the bar once but schedules no further tick.
     */
    void onSyncFailed() {
        try {
            isAborted = true;
            maskLayout.setVisibility(View.GONE);

            progressText.setTextColor(getResources().getColor(R.color.white_a));
            progressText.setText("");

            stateText.setTextColor(getResources().getColor(R.color.white_a));
            stateText.setText("恢复不小心出问题了，\n点击大按钮再试一次吧");

            delayTime = 100;
            progress = 0;
            progressStep = 1;
            progressBar.setProgress(0);

            isFailed = true;
            isSyncing = false;

            LogUtil.debug(TAG, "failed清除动画~~");
            syncIcon.clearAnimation();
            syncBgLayout.setVisibility(View.VISIBLE);
            syncText.setVisibility(View.VISIBLE);
            syncIcon.setVisibility(View.GONE);
            // The toast wording depends on whether a network is available at this moment.
            if (!NetworkUtils.isNetworkAvailable(SynchroActivity.this)) {
                ToastUtils.show(SynchroActivity.this, getResources().getString(R.string.sync_network_broken));
            } else {
                ToastUtils.show(SynchroActivity.this, getResources().getString(R.string.sync_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the icon a full circle around its center every rotateDuration ms. A repeat count of -1
     * equals Animation.INFINITE, so the spin runs until clearAnimation.
     */
    private RotateAnimation createRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    /**
     * Reached only from the handler, once a tick exceeds 100 in fast mode. It notifies the other
     * listeners and shows 100% with the bar at 160 of 180, then leaves the final UI state to a
     * posted runnable.
     */
    void onSyncSuccess() {
        try {
            LogUtil.debug(TAG, "发送同步成功通知----------》");
            ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-408, "");
            ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-40801, "");
            de.greenrobot.event.EventBus.getDefault().post(new LoginEvent("account_sync_success"));
            isAborted = false;
            progressText.setText("100%");
            progressBar.setProgress(160);
            Handler handler = new Handler();
            // Even with a delay of zero, this block waits until the current handler message has
            // been handled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        isFailed = false;
                        maskLayout.setVisibility(View.GONE);

                        progressText.setTextColor(getResources().getColor(R.color.white_a));
                        progressText.setText("");

                        stateText.setTextColor(getResources().getColor(R.color.white_a));
                        stateText.setText("您目前的记录均已" + (isRestore ? "恢复" : "备份") + "完成，\n请安心继续使用哦~");

                        isCompleted = true;
                        // Clearing isSyncing stops further ticks and lets the back key work again.
                        isSyncing = false;
                        progressBar.setProgress(160);
                        // Hides the progress bar 200 ms after the final state is shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });

                            }
                        }, 200);
                        LogUtil.debug(TAG, "finish 清除动画~~");
                        syncIcon.clearAnimation();
                        syncBgLayout.setVisibility(View.VISIBLE);
                        // Both count views show netRecordCount at this point.
                        netCountView.setText(String.valueOf(netRecordCount));
                        phoneCountView.setText(String.valueOf(netRecordCount));
                        String imageName = (isRestore ? "恢复" : "备份") + "完成！";
                        showResultDialog(imageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示结果提示Dialog
     */
    private void showResultDialog(String imageName) {
        // The dialog cannot be cancelled, so the screen closes only through onOk or onCancle, and
        // both lead to finishWithResult. onOk first goes through
        // LoginActivity.requestAppPermissions and finishes from its runnable.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "太棒了", imageName);
        confirmDialog.setButtonOkText("开始使用");
        confirmDialog.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        confirmDialog.setContentHigher();
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                LoginActivity.requestAppPermissions(SynchroActivity.this, false, new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult();
                    }
                });
            }

            @Override
            public void onCancle() {
                finishWithResult();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.showOneButton();
    }

    /**
     * 恢复成功，结束
     */
    private void finishWithResult() {
        // Posts WebViewEvent(15) and calls syncCallback while the activity is still alive. After
        // 250 ms it dispatches one more operation and finishes.
        try {
            de.greenrobot.event.EventBus.getDefault().post(new WebViewEvent(15));
            if (syncCallback != null) {
                syncCallback.onSyncFinished(SynchroActivity.this);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-1060003, "");
                    finish();
                }
            }, 250);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void excuteExtendOperation(int operation, Object params) {
        // Operation -888 shows an account-invalid toast, puts the screen into its failed state and
        // then closes it.
        if (operation == -888) {
            ToastUtils.show(this, "账户失效,请重新登录");
            onSyncFailed();
            finish();
        }
    }

    /**
     * Each message's what value is the tick to display. Handler() binds to the looper of the
     * thread that creates the activity, which is the main thread, so the views are updated there.
     */
    Handler syncHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks from 0 to 100 update the bar and may schedule the next tick. A tick past 100
            // ends the chain.
            if (msg.what <= MAX_PROGRESS) {
                boolean isActivityExist = isAborted;
                progress = msg.what;
                progressBar.setProgress(msg.what);
                // The percentage is measured against the bar's maximum of 180, so tick 90 shows 90
                // / 180 * 100 = 50% and tick 100 shows 55%.
                int persents = (int) ((Float.valueOf(msg.what) / (MAX_PROGRESS * 180 / 100) * 100));
                progressText.setText(persents + "%");
                LogUtil.debug(TAG, "syn progress:" + msg.what + ";persent:" + persents);
                if (isSyncing) {
                    // These slowdowns apply only while delayTime is 100 or more, so fast mode
                    // keeps its 5 ms. Stepping by 1 from 0, ticks through 60 wait 100 ms, 61 to 80
                    // wait 200 ms, 81 to 99 wait 1100 ms, and tick 100 schedules 101 after 100100
                    // ms.
                    if (msg.what > 99 && delayTime >= 100) {
                        delayTime = 100100;
                    } else if (msg.what > 80 && delayTime >= 100) {
                        delayTime = 1100;
                    } else if (msg.what > 60 && delayTime >= 100) {
                        delayTime = 200;
                    }
                    syncHandler.sendEmptyMessageDelayed(msg.what + progressStep, delayTime);
                }
            } else {
                syncIcon.clearAnimation();
                // A delay of 5 means success has arrived. Otherwise the wait ran out with no
                // result, so the spin stops and the chain restarts at tick 1 with a 100 ms delay.
                if (delayTime == FAST_DELAY_TIME) {
                    onSyncSuccess();
                } else {
                    delayTime = 100;
                    syncHandler.sendEmptyMessageDelayed(1, delayTime);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncCallback = null;
        syncHandler.removeCallbacksAndMessages(null);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    public void updateSkin() {

    }

    /**
     * Called once from finishWithResult, with this activity, before the activity finishes.
     */
    public interface SyncCallback {
        public void onSyncFinished(Activity activity);
    }
}
