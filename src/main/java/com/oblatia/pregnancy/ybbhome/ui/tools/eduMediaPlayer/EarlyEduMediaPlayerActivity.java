/*
 * Full-screen landscape player for albums of early-education videos, with a playlist, a child lock
 * and a listen-only mode that drives a notification. onCreate sets up state, views, listeners and
 * receivers, then asks the AlbumController for album details. The list comes back as an
 * EduMediaPlayListEvent, which picks a starting album and position for showAlbum. Player
 * callbacks, playAt and playNextAlbum set the shared fields mStartType, mEndType, resumeTime,
 * lastPlayTime and totalDuration, which reportPlayRecord and reportAlbumPlay then send, so each
 * code must be set before the report that reads it. One Handler schedules enlarging the player and
 * fading the unlock hint.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.crsdk.CRSDK;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.EduMediaPlayDO;
import com.oblatia.pregnancy.data.EduPlayMediaRecordDO;
import com.oblatia.pregnancy.middleware.event.MediaControlEvent;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.AlbumController;
import com.oblatia.pregnancy.ybbhome.event.EduMediaPlayListEvent;
import com.oblatia.pregnancy.ybbhome.utils.PlayerControlHelper;
import com.oblatia.pregnancy.ybbhome.widget.RCRelativeLayout;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.utils.BitmapBlurUtil;
import com.oblatia.pregnancy.ybbtools.utils.DeviceUtils2;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loader.BaseImageLoader;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NavBarUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as the callback of its own Handler (handleMessage) and as the click listener for the
 * back, retry, child-lock, listen-only and lock-overlay views (onClick).
 */
public class EarlyEduMediaPlayerActivity extends PregnancyHomeBaseActivity
        implements Handler.Callback, View.OnClickListener  {
    /**
     * Start code sent with each duration report: it is set to "1" on next-video, "2" when a video
     * becomes ready with autoPlay, "3" on a manual jump and "4" after a seek.
     */
    public String mStartType = "1";
    /**
     * End code read by reportPlayRecord and reportAlbumPlay, and each callback assigns it just
     * before reporting: "1" on completion, "2" on error, "3" on return to foreground, "4" on a
     * manual switch, "5" on seek start, "6" on a pause that did not finish and "7" on audio-focus
     * loss.
     */
    public String mEndType;
    /**
     * Last cover bitmap loaded for the blurred backdrop; onDestroy recycles it unless it is
     * already recycled.
     */
    public Bitmap mBitmapCover;
    /**
     * Idle time after a touch is released before the small player is enlarged automatically: 5 ×
     * 1000 = 5000 ms.
     */
    private static final long AUTO_HIDE_DELAY = 5 * 1000;
    /**
     * Handler message that enlarges the player when it is small and playing.
     */
    private static final int MSG_AUTO_HIDE = 1001;
    /**
     * Handler message that fades out the unlock hint on the lock overlay.
     */
    private static final int MSG_LOCK_HIDE = 1002;
    /**
     * Values kept in playMode; MODE_ALBUM is chosen from the listen-only view, keeps playing
     * through onPause and shows a notification.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_ALBUM = 2;
    /**
     * Intent extra for the category id; a value above 0 turns on saving and restoring the last
     * played album and position.
     */
    private static String EXTRA_KEY_CATEGORY_ID = "extra_key_category_id";

    /**
     * Read from the "cartoonIds" extra, which makeIntent sets to a String; loadAlbumData requests
     * the albums with String.valueOf of this value.
     */
    @ActivityExtra("cartoonIds")
    private Object cartoonIds;
    /**
     * Video id from the "cartoonId" extra; when it is positive and no category is set, playback
     * starts on that video within the first album.
     */
    @ActivityExtra("cartoonId")
    private long cartoonId;
    /**
     * Current lock mode, written only at the end of setLockMode, so the cases there still see the
     * previous mode.
     */
    private int playMode = MODE_NONE;
    /**
     * Whether onResume should resume playback; onPause captures it and the notification's play,
     * pause and next actions set it.
     */
    private boolean wasPlaying = true;
    /**
     * Square cover of the current album, used for the notification and preferred over the video's
     * own cover in recordPlay.
     */
    private String coverUrl;
    /**
     * Total duration of the current video, read when it becomes ready; it stands in for the played
     * time whenever the player reports 0, and it scales seek percentages into times.
     */
    private long totalDuration;
    /**
     * Start offset sent by reportPlayRecord; a seek sets it from the seek percentage, otherwise it
     * is taken when a video becomes ready outside album mode.
     */
    private long resumeTime = 0;
    //上次播放时间
    private long lastPlayTime = 0;
    /**
     * False between an AppBackgroundEvent and the next AppForegroundEvent; while false, pauses,
     * errors and focus loss also send album statistics.
     */
    private boolean isActive = true;
    /**
     * Registered in initState, given its action listener in setListeners and released in
     * onDestroy.
     */
    private EduMediaPlayNotificationManager mediaNotifier;
    @Inject
    AlbumController controller;

    /**
     * Created once and reused for each loop-mode message.
     */
    private Toast toast;
    private StatusReceiver statusReceiver;
    /**
     * Redraws the clock on each minute tick and refreshes the network label after Wi-Fi or
     * connectivity broadcasts; it runs on the main thread, so it can touch views directly.
     */
    private class StatusReceiver extends BroadcastReceiver {

        private final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateNetworkLabel();
            }
        };
        /**
         * Collapses bursts of network broadcasts into one label update: each call cancels the
         * pending refresh and posts a new one 200 ms later, so three broadcasts within 50 ms cause
         * a single update.
         */
        private void scheduleRefresh() {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 200);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    updateClock();
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    scheduleRefresh();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so the window features and
        // flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_activity_early_edu_media_player);
        // Order matters: initState creates the handler, helper and notifier that setListeners and
        // the receivers use, initViews finds the views that setListeners wires up, and
        // loadAlbumData needs the loading view.
        initState();
        initViews();
        setListeners();
        registerReceivers();
        loadAlbumData();
        CRSDK.Instance().addDisableSecondaryOpenscreenFullActivityName(EarlyEduMediaPlayerActivity.class.getName());
    }

    /**
     * 初始化状态,
     * 如果音乐正在播放，暂停音乐
     */
    private void initState() {
        // When the extra is absent the id is 0, which disables saveRecord and the restore in the
        // playlist event.
        categoryId = getIntent().getIntExtra(EXTRA_KEY_CATEGORY_ID, 0);
        imageOptions = new ImageLoadOptions();
        imageOptions.failureRes = R.drawable.edu_tool_paly_blur_bg;
        imageOptions.loadingHolder = R.drawable.edu_tool_paly_blur_bg;
        imageOptions.defaultHolder = R.drawable.edu_tool_paly_blur_bg;
        // A 14 dp corner radius, restored on the player each time it shrinks back from full
        // screen.
        cornerRadius = DensityUtil.dip2px(ToolInjector.getContext(), 14);
        final int screenWidth = DensityUtil.getScreenWidth(this);
        final int visibleWidth = getVisibleWidth();
        // maxScreenSize and minScreenSize are the larger and smaller of the two measured widths;
        // for example, 2160 and 2040 give max 2160 and min 2040.
        maxScreenSize = screenWidth > visibleWidth ? screenWidth : visibleWidth;
        minScreenSize = screenWidth > visibleWidth ? visibleWidth : screenWidth;
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            MusicPlayerManager.getInstance().pausePlayback(false);
        }
        MusicPlayerManager.getInstance().stopNotification();
        // The notifier's receiver is registered here and released in onDestroy.
        mediaNotifier = new EduMediaPlayNotificationManager(this);
        mediaNotifier.registerReceiver();
        // A Handler built on the main thread with this activity as its callback; onDestroy removes
        // all of its messages.
        handler = new Handler(this);
        playerHelper = new PlayerControlHelper();
    }

    private void registerReceivers() {
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; it listens for minute ticks, Wi-Fi state changes and
        // connectivity changes.
        registerReceiver(statusReceiver, filter);
    }

    private void loadAlbumData() {
        // Shows the loading state; the reply arrives later as an EduMediaPlayListEvent, whose
        // handler hides it.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.requestCartoonAlbumDetail(String.valueOf(cartoonIds));
    }

    private RCRelativeLayout videoHolder;
    private EduMediaPlayerView playerView;
    private RecyclerView recyclerView;
    private EduMediaPlayAdapter adapter;
    private List<String[]> coverUrls = new ArrayList<>();
    private TextView titleText;
    private View backView;
    private LoadingView loadingView;
    private int playerWidth;
    private int playerHeight;
    private int cornerRadius;

    private float leftMargin;
    private float topMargin;
    boolean expanded = false;
    private boolean animationIdle = true;

    //child lock
    private boolean lockIdle = true;
    private View lockContainer;
    private ImageLoadOptions imageOptions;
    private LoaderImageView blurCoverImage;
    private View unlockText;
    private View unlockImage;

    private View titleBar;
    private TextView timeText;
    private TextView wifiText;

    private PlayerControlHelper playerHelper;


    private ArrayList<EduMediaPlayDO.CartoonListBean> cartoonList = new ArrayList<>();
    private int categoryId;
    private ArrayList<EduMediaPlayDO> albumList = new ArrayList<>();
    private Handler handler;
    private int maxScreenSize, minScreenSize;//屏幕尺寸
    private View shadowView;

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            // A black window background behind the player while it animates and at full screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        }
        titleBarCommon.setCustomTitleBar(-1);
        playerView = (EduMediaPlayerView) this.findViewById(R.id.eduMediaPlayer);
        whiteBgView = findViewById(R.id.view_white_bg);
        shadowView = findViewById(R.id.view_shadow);
        childLockText = findViewById(R.id.text_child_lock);
        unlockText = findViewById(R.id.text_unlock);
        unlockImage = findViewById(R.id.image_un_lock);
        listenVoiceText = findViewById(R.id.text_only_listen_voice);
        lockContainer = findViewById(R.id.rl_lock_contain);
        blurCoverImage = (LoaderImageView) findViewById(R.id.image_cover_blur);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleText = (TextView) findViewById(R.id.text_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        titleBar = findViewById(R.id.ll_title);
        backView = findViewById(R.id.image_back);
        timeText = (TextView) findViewById(R.id.text_time);
        wifiText = (TextView) findViewById(R.id.text_wifi);
        // Replace the play area's touch handling with a click that toggles the player size.
        playerView.getPlayArea().setOnTouchListener(null);
        playerView.getPlayArea().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                // expanded still holds the old value right after this call, because it flips only
                // when the 300 ms animation ends, so the second event fires when a tap starts
                // shrinking a full-screen player.
                animateToggle();
                if (expanded) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                }
            }
        });
        videoHolder = (RCRelativeLayout) findViewById(R.id.rcVideoHolder);
        // The small player's offsets, 28 dp and 102 dp; animateToggle animates them to 0 when
        // expanding.
        leftMargin = DensityUtil.dip2px(ToolInjector.getContext(), 28);
        topMargin = DensityUtil.dip2px(ToolInjector.getContext(), 102);
        //初始化左右间距和widt,height
        int navHeight = 0;
        // On notched screens the status-bar height is used as an inset: it becomes either right
        // padding on the lock overlay or extra left margin, and the player width shrinks by it in
        // both cases.
        if (NavBarUtils.isNotchScreen(this)) {
            navHeight = DensityUtil.getStatusBarHeight(this);
            if (DeviceUtils2.useNotchPadding()) {
                lockContainer.setPadding(0, 0, navHeight, 0);
            } else {
                leftMargin = DensityUtil.dip2px(ToolInjector.getContext(), 28) + navHeight;
            }
        }
        // For example, at density 3 with max 2160 px and no inset, the width is 2160 − 660 = 1500
        // px; min 1080 px less 390 px gives a height of 690 px.
        playerWidth = maxScreenSize - navHeight - DensityUtil.dip2px(ToolInjector.getContext(), 220);
        playerHeight = minScreenSize - DensityUtil.dip2px(ToolInjector.getContext(), 130);
        videoHolder.getLayoutParams().width = playerWidth;
        videoHolder.getLayoutParams().height = playerHeight;
        videoHolder.requestLayout();
        // Position is set by translation rather than by layout margins so that animateToggle can
        // animate translationX and translationY to 0.
        videoHolder.setTranslationX(leftMargin);
        videoHolder.setTranslationY(topMargin);
        titleBar.getLayoutParams().width = playerWidth;
        titleBar.requestLayout();
        titleBar.setTranslationX(leftMargin);
        timeText.setTranslationX(leftMargin);
        wifiText.setTranslationX(leftMargin);
        // The shadow is 30 dp larger than the player and shifted 15 dp left, so it frames the
        // player evenly in width.
        shadowView.getLayoutParams().width = playerWidth + DensityUtil.dip2px(ToolInjector.getContext(), 30);
        shadowView.getLayoutParams().height = playerHeight + DensityUtil.dip2px(ToolInjector.getContext(), 30);
        shadowView.requestLayout();
        shadowView.setTranslationX(leftMargin - DensityUtil.dip2px(ToolInjector.getContext(), 15));
        shadowView.setTranslationY(DensityUtil.dip2px(ToolInjector.getContext(), 88));
        // The white background is 12 dp larger than the player and offset 6 dp left and up (96 dp
        // against 102 dp), so it frames the player by 6 dp on each side.
        whiteBgView.getLayoutParams().width = playerWidth + DensityUtil.dip2px(PregnancyHomeApp.getContext(), 12);
        whiteBgView.getLayoutParams().height = playerHeight + DensityUtil.dip2px(PregnancyHomeApp.getContext(), 12);
        whiteBgView.requestLayout();
        whiteBgView.setTranslationX(leftMargin - DensityUtil.dip2px(ToolInjector.getContext(), 6));
        whiteBgView.setTranslationY(DensityUtil.dip2px(ToolInjector.getContext(), 96));
        //初始化playlist
        LinearLayoutManager layoutManager = new LinearLayoutManager(ToolInjector.getContext());
        // The adapter shares the cartoonList instance; showAlbum clears and refills that same
        // list, so it must not be replaced.
        adapter = new EduMediaPlayAdapter(cartoonList);
        recyclerView.setLayoutManager(layoutManager);
        // 设置布局管理器
        recyclerView.setAdapter(adapter);
        // 设置适配器
        recyclerView.setTranslationY(DensityUtil.dip2px(ToolInjector.getContext(), 92));
        // A bottom padding equal to the 92 dp downward shift keeps the last rows reachable by
        // scrolling instead of sitting off screen.
        recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(ToolInjector.getContext(), 92));
        playerView.setPlayer("EduMediaPlayerView");
        // Initial values; after this, StatusReceiver keeps the clock and the network label
        // current.
        updateClock();
        updateNetworkLabel();
    }
    private View whiteBgView;
    private View childLockText;
    private View listenVoiceText;

    /**
     * Uses HOUR_OF_DAY (0–23) in 24-hour format and HOUR (0–11) otherwise, so 15:07 gives 15 or 3;
     * the minutes are padded to two digits.
     */
    private void updateClock() {
        if (timeText != null) {
            Calendar calendar = Calendar.getInstance();
            int hour;
            if (android.text.format.DateFormat.is24HourFormat(PregnancyHomeApp.getContext())) {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hour = calendar.get(Calendar.HOUR);
            }
            String amPm = android.text.format.DateFormat.is24HourFormat(PregnancyHomeApp.getContext()) ? " " : (calendar.get(Calendar.HOUR_OF_DAY) >= 12 ? "" : "");
            timeText.setText(String.format(Locale.getDefault(), "", hour, TextFormatUtil.padTwoDigits(calendar.get(Calendar.MINUTE)), amPm));
        }
    }

    /**
     * Checks run in order (no network, 2G, 3G, 4G, then Wi-Fi), and the first match sets the
     * label.
     */
    private void updateNetworkLabel() {
        if (wifiText != null) {
            String info = "";
            if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                info = "";
            } else if (NetworkUtils.is2G(PregnancyHomeApp.getContext())) {
                info = "";
            } else if (NetworkUtils.is3G(PregnancyHomeApp.getContext())) {
                info = "";
            } else if (NetworkUtils.is4G(PregnancyHomeApp.getContext())) {
                info = "";
            } else if (NetworkUtils.isWifi(PregnancyHomeApp.getContext())) {
                info = "WIFI";
            }
            wifiText.setText(info);
        }
    }
    /**
     * Any touch postpones the automatic enlarge: a press cancels both pending messages, and a
     * release or cancel schedules MSG_AUTO_HIDE 5 s later. The lock-hint fade is not re-armed
     * here, and the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(MSG_LOCK_HIDE);
                handler.removeMessages(MSG_AUTO_HIDE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        listenVoiceText.setOnClickListener(this);
        childLockText.setOnClickListener(this);
        lockContainer.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Plays the tapped cover only if its position exists in coverUrls, which showAlbum
                // keeps in the same order as cartoonList.
                if (view.getId() == R.id.image_cover && !TextFormatUtil.isEmptyList(coverUrls) && coverUrls.size() > position) {
                    playAt(position);
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                }
            }
        });
        playerView.setListener(new EduMediaPlayerView.EduMediaPlayerListener() {
            @Override
            public void onNextVideo() {
                mStartType = "1";
            }

            @Override
            public void onVideoReady(int index, boolean autoPlay) {
                // Requests audio focus with playbackListener, whose onFocusLoss reports and pauses
                // playback.
                playerHelper.requestFocus(playbackListener);
                // Ignores indexes past the playlist.
                if (adapter.getData().size() <= index) {
                    return;
                }
                EduMediaPlayDO.CartoonListBean cartoonListBean = adapter.getData().get(index);
                if (cartoonListBean != null) {
                    // Records the play with the album's square cover when it is set, otherwise
                    // with the video's own cover.
                    controller.recordPlay(3,
                            Integer.valueOf(cartoonListBean.getAlbum_id()),
                            (int) cartoonListBean.getId(),
                            0,
                            TextUtils.isEmpty(coverUrl) ? cartoonListBean.getCover_url() : coverUrl,
                            titleText.getText().toString(),
                            cartoonListBean.getTitle(),
                            null);
                    //服务端统计播放量
                    controller.postPlayCount(cartoonListBean.getId(), Long.parseLong(cartoonListBean.getAlbum_id()));

                }
                if (playMode == MODE_ALBUM) {
                    mediaNotifier.updateNotification(coverUrl, cartoonListBean.getTitle(), true);
                }
                // resumeTime keeps its value in album mode or right after a seek (start code "4");
                // otherwise it becomes the current played time, which is read before clearPlayTime
                // resets it below.
                resumeTime = playMode == MODE_ALBUM || TextUtils.equals(mStartType, "4") ?
                        resumeTime : playerView.getPlayedTime();
                lastPlayTime = playerView.getPlayedTime();
                totalDuration = playerView.getQuavolixPlayer().getTotalDuration();
                // autoPlay overrides the start code with "2"; otherwise the code set by the
                // triggering action is kept.
                mStartType = autoPlay ? "2" : mStartType;
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(index);//滚动到指定位置
                playerView.clearPlayTime();
                // Saves the album, video and position only when a category id is set.
                saveRecord(String.valueOf(cartoonListBean.getAlbum_id()), String.valueOf(cartoonListBean.getId()), cartoonListBean.getTitle(), index);
                //更新封面
                ((TextView) EarlyEduMediaPlayerActivity.this.findViewById(R.id.text_lock_title)).setText(String.format(Locale.getDefault(), "", adapter.getData().get(index).getTitle()));
                // Reloads the blurred backdrop from this video's cover; on success the bitmap also
                // replaces mBitmapCover.
                com.oblatia.sdk.common.image.ImageLoader.getInstance().loadImage(ToolInjector.getContext(),
                        cartoonList.get(index).getCover_url(),
                        imageOptions,
                        new BaseImageLoader.ImageLoadListener() {
                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                                if (bitmap != null) {
                                    mBitmapCover = bitmap;
                                    BitmapBlurUtil.blurInto(ToolInjector.getContext(), blurCoverImage, bitmap);
                                }
                            }

                            @Override
                            public void onFail(String url, Object... objects) {

                            }

                            @Override
                            public void onProgress(int loaded, int total) {

                            }

                            @Override
                            public void onExtend(Object... objects) {

                            }
                        });
            }

            // Reports the failed play with end code "2", and album statistics too while the app is
            // in the background.
            public void onPlayError() {
                mEndType = "2";
                reportPlayRecord();
                if (!isActive) {
                    reportAlbumPlay();
                }
            }

            @Override
            public void onPlaylistEnd() {
                if (playMode == MODE_ALBUM) {
                    mediaNotifier.updateControls(false);
                }
                // After the last video, the next album starts; manual=false leaves the start and
                // end codes as the completion callbacks set them.
                playNextAlbum(false);
            }

            @Override
            public void onLoopChanged(boolean manual) {
                // Any exception while building or showing the toast is swallowed; setNextHidden is
                // inside the same try, so it is skipped if an earlier step throws.
                try {
                    if (toast == null) {
                        toast = new Toast(PregnancyHomeApp.getContext());
                    }
                    final LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                    final View view = inflater.inflate(com.oblatia.framework.ui.R.layout.layout_toast, null);
                    TextView textView = (TextView) view.findViewById(com.oblatia.framework.ui.R.id.tvToast);
                    textView.setText(ToolInjector.getContext().getString(manual ? R.string.ybb_single_play : R.string.list_recycle));
                    toast.setView(view);
                    // For example, at density 3: (1500 − 84) / 2 + 30 = 738 px from the left.
                    int toastX = (int) ((playerWidth - leftMargin) / 2 + DensityUtil.sp2px(PregnancyHomeApp.getContext(), 10));
                    int toastY = DensityUtil.getStatusBarHeight(EarlyEduMediaPlayerActivity.this) - DensityUtil.sp2px(PregnancyHomeApp.getContext(), 10);
                    toast.setGravity(Gravity.LEFT, toastX, toastY);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    mediaNotifier.setNextHidden(manual);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSeekStart() {
                mEndType = "5";
                // Reports the segment up to the seek only while the video is playing.
                if (playerView.isPlaying()) {
                    reportPlayRecord();
                }
            }

            @Override
            public void onSeekProgress(double percent) {
                // For example, a seek to 0.25 of a total of 600000 gives resumeTime 150000.
                resumeTime = (long) (percent * totalDuration);
                mStartType = "4";
            }

            /** A video played to its end: its play is recorded as finished. */
            @Override
            public void onVideoComplete() {
                mEndType = "1";
                reportPlayRecord();
            }

            @Override
            public void onPaused(boolean playFinished) {
                // Releases audio focus on every pause.
                playerHelper.abandonFocus();
                if (playMode == MODE_ALBUM && !TextFormatUtil.isEmptyList(cartoonList)) {
                    mediaNotifier.updateControls(false);
                }
                // A finished pause is reported at once with code "1"; an unfinished one only sets
                // "6", which onDestroy and the background handler report later.
                if (playFinished) {
                    mEndType = "1";
                    reportPlayRecord();
                    if (!isActive) {
                        reportAlbumPlay();
                    }
                } else {
                    mEndType = "6";
                }
            }
        });
        unlockImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the unlock image leaves any lock mode.
                setLockMode(MODE_NONE);
                return false;
            }
        });
        mediaNotifier.setListener(new EduMediaPlayNotificationManager.ActionListener() {
            @Override
            public void onAction(String action) {
                if (playerView == null) {
                    return;
                }
                switch (action) {
                    case "com.oblatia.pregnancy.cartoon_media.play":
                        playerView.startPlayback();
                        wasPlaying = true;
                        break;
                    case "com.oblatia.pregnancy.cartoon_media.pause":
                        playerView.pausePlayback();
                        wasPlaying = false;
                        break;
                    case "com.oblatia.pregnancy.cartoon_media.next":
                        // In the background, a playing video's album statistics are sent with code
                        // "4" before moving on.
                        if (!isActive) {
                            if (playerView.isPlaying()) {
                                mEndType = "4";
                                reportAlbumPlay();
                            }
                        }
                        // Moves within the album when a later video exists (index 2 of 5 goes to
                        // 3); at the last index it switches to the next album as a manual change.
                        if (playerView.getCurrentIndex() < playerView.getVideoCount() - 1) {
                            final int nextIndex = playerView.getCurrentIndex() + 1;
                            EduMediaPlayDO.CartoonListBean cartoonListBean = (EduMediaPlayDO.CartoonListBean) adapter.getItem(nextIndex);
                            if (cartoonListBean != null) {
                                playAt(nextIndex);
                                //更新通知栏
                                mediaNotifier.updateNotification(coverUrl, cartoonListBean.getTitle(), false);
                                ((TextView) EarlyEduMediaPlayerActivity.this.findViewById(R.id.text_lock_title)).setText(String.format(Locale.getDefault(), "", cartoonListBean.getTitle()));
                            }
                        } else {
                            playNextAlbum(true);
                        }
                        // Marked as playing so onResume resumes playback.
                        wasPlaying = true;
                        break;
                }
            }
        });
    }

    /**
     * Closes the current play with end code "4" before switching and marks the new one with start
     * code "3". reportPlayRecord reads the selected position, so it must run before
     * setSelectedPosition changes it.
     */
    private void playAt(int index) {
        mEndType = "4";
        reportPlayRecord();
        mStartType = "3";
        playerView.playIndex(index);
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(index);
    }

    /**
     * Finds the current album by matching the first video's album id, then shows the next album
     * from index 0 and wraps around: with 3 albums, index 2 gives 3, which is not below 3, so
     * index 0 is used. If no album matches, nothing changes.
     */
    private void playNextAlbum(boolean manual) {
        List<EduMediaPlayDO.CartoonListBean> list = adapter.getData();
        String albumId = null;
        if (!TextFormatUtil.isEmptyList(albumList) && !TextFormatUtil.isEmptyList(list)) {
            albumId = list.get(0).getAlbum_id();
            for (EduMediaPlayDO eduMediaPlayDO : albumList) {
                if (TextUtils.equals(albumId, eduMediaPlayDO.getAlbum_id())) {
                    int nextIndex = albumList.indexOf(eduMediaPlayDO) + 1;
                    nextIndex = albumList.size() > nextIndex ? nextIndex : 0;
                    showAlbum(albumList.get(nextIndex), 0);
                    if (manual) {
                        mEndType = "4";
                        reportPlayRecord();
                        mStartType = "3";
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends one duration report for the selected video, using the total duration when the player's
     * played time is 0. Nothing is sent if the list is empty or the selected position is past its
     * end. It is synchronized on the activity.
     */
    private synchronized void reportPlayRecord() {
        if (adapter != null) {
            int selectedPosition = adapter.getSelectedPosition();
            if (!TextFormatUtil.isEmptyList(adapter.getData()) && adapter.getData().size() > selectedPosition) {
                EduMediaPlayDO.CartoonListBean eduMediaPlayDO = adapter.getData().get(selectedPosition);
                controller.postMediaDuration(mEndType,
                        mStartType,
                        eduMediaPlayDO.getId(),
                        eduMediaPlayDO.getAlbum_id(),
                        isActive,
                        resumeTime,
                        playerView.getPlayedTime() == 0 ? totalDuration : playerView.getPlayedTime(),
                        totalDuration);
            }
        }
    }

    /**
     * Like reportPlayRecord, but only in MODE_ALBUM; it sends lastPlayTime in place of resumeTime
     * and carries no start code or active flag.
     */
    private synchronized void reportAlbumPlay() {
        if (adapter != null && playMode == MODE_ALBUM) {
            int selectedPosition = adapter.getSelectedPosition();
            if (!TextFormatUtil.isEmptyList(adapter.getData()) && adapter.getData().size() > selectedPosition) {
                EduMediaPlayDO.CartoonListBean eduMediaPlayDO = adapter.getData().get(selectedPosition);
                controller.postBiMediaDurationPlayStatistic(mEndType,
                        eduMediaPlayDO.getId(),
                        eduMediaPlayDO.getAlbum_id(),
                        lastPlayTime,
                        playerView.getPlayedTime() == 0 ? totalDuration : playerView.getPlayedTime(),
                        totalDuration
                );
            }
        }
    }

    /**
     * Persists the last played video only when a category id is set.
     */
    private void saveRecord(String album, String cartoon, String title, int position) {
        if (categoryId > 0) {
            controller.recordEduMediaPlay(categoryId, album, cartoon, title, position);
        }
    }

    /**
     * Replaces the playlist with the album's videos and builds coverUrls in the same order as
     * pairs of cover URL and HD URL for the player, then starts playback at defaultPlayIndex. A
     * negative index becomes 0; other values are used as given.
     */
    private void showAlbum(EduMediaPlayDO eduMediaPlayDO, int defaultPlayIndex) {
        cartoonList.clear();
        List<EduMediaPlayDO.CartoonListBean> list = eduMediaPlayDO.getCartoon_list();
        titleText.setText(eduMediaPlayDO.getAlbum_name());
        coverUrl = eduMediaPlayDO.getCover_square_url();
        coverUrls.clear();
        for (EduMediaPlayDO.CartoonListBean cartoonListBean : list) {
            String[] strings = new String[]{cartoonListBean.getCover_url(), cartoonListBean.getHd_url()};
            coverUrls.add(strings);
        }
        if (defaultPlayIndex < 0) {
            defaultPlayIndex = 0;
        }
        cartoonList.addAll(list);
        adapter.setSelectedPosition(defaultPlayIndex);
        adapter.notifyDataSetChanged();
        // The player receives the new list before playIndex so that the index refers to this
        // album.
        playerView.setVideos(coverUrls);
        playerView.playIndex(defaultPlayIndex);
        recyclerView.smoothScrollToPosition(defaultPlayIndex);
        if (playMode == MODE_ALBUM && !TextFormatUtil.isEmptyList(cartoonList)) {
            mediaNotifier.updateNotification(coverUrl, cartoonList.get(defaultPlayIndex).getTitle(), true);
        }
        ((TextView) this.findViewById(R.id.text_lock_title)).setText(String.format(Locale.getDefault(), "", adapter.getData().get(defaultPlayIndex).getTitle()));
        // Resets to the placeholder before the asynchronous load so the previous album's blurred
        // cover does not stay visible.
        blurCoverImage.setImageResource(R.drawable.edu_tool_paly_blur_bg);
        com.oblatia.sdk.common.image.ImageLoader.getInstance().loadImage(ToolInjector.getContext(),
                cartoonList.get(defaultPlayIndex).getCover_url(),
                imageOptions,
                new BaseImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                        if (bitmap != null) {
                            mBitmapCover = bitmap;
                            BitmapBlurUtil.blurInto(ToolInjector.getContext(), blurCoverImage, bitmap);
                        }
                    }

                    @Override
                    public void onFail(String url, Object... objects) {

                    }

                    @Override
                    public void onProgress(int loaded, int total) {

                    }

                    @Override
                    public void onExtend(Object... objects) {

                    }
                });
    }


    /**
     * Animates the player between its small size and full screen over 300 ms: width between
     * playerWidth and maxScreenSize, height between playerHeight and minScreenSize, and
     * translation between the margins and 0. It does nothing before the sizes are set, while an
     * animation runs, or with an empty playlist.
     */
    final void animateToggle() {
        if (playerHeight == 0 || playerWidth == 0) {
            return;
        }
        if (animationIdle && !TextFormatUtil.isEmptyList(cartoonList)) {
            animationIdle = false;
            // The direction comes from expanded, which flips only in onAnimationEnd; animationIdle
            // blocks a second toggle until then.
            ValueAnimator widthAnimator = ObjectAnimator.ofInt(expanded ? maxScreenSize : playerWidth, expanded ? playerWidth : maxScreenSize);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final int value = (Integer) valueAnimator.getAnimatedValue();
                    videoHolder.getLayoutParams().width = value;
                    videoHolder.requestLayout();
                }
            });
            ValueAnimator heightAnimator = ObjectAnimator.ofInt(expanded ? minScreenSize : playerHeight, expanded ? playerHeight : minScreenSize);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final int value = (Integer) valueAnimator.getAnimatedValue();
                    videoHolder.getLayoutParams().height = value;
                    videoHolder.requestLayout();
                }
            });

            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(videoHolder, "translationX", expanded ? 0 : leftMargin, expanded ? leftMargin : 0);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(videoHolder, "translationY", expanded ? 0 : topMargin, expanded ? topMargin : 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(widthAnimator, heightAnimator, translationXAnimator, translationYAnimator);
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationIdle = true;
                    // Once the animation ends, controls are hidden at full screen and the corners
                    // become square; after shrinking, the automatic enlarge is scheduled again.
                    expanded = !expanded;
                    if (playerView != null) {
                        playerView.setHideControls(expanded);
                        videoHolder.setRadius(expanded ? 0 : cornerRadius);
                        if (!expanded) {
                            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY);
                        }
                    }
                }
            });
            animatorSet.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Forces landscape, resumes playback if it was playing at pause, and restarts the 5 s
            // auto-enlarge timer; any exception is printed and ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (playerView != null) {
                if (wasPlaying) {
                    playerView.remuse();
                }
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Captured first so onResume can restore the playing state.
        wasPlaying = playerView.isPlaying();
        super.onPause();
        handler.removeMessages(MSG_LOCK_HIDE);
        handler.removeMessages(MSG_AUTO_HIDE);
        if (playerView != null) {
            // Album mode keeps playing in the background; other modes pause the player.
            if (playMode == MODE_ALBUM) {
                if (wasPlaying) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                }
            } else {
                //非听儿歌模式下暂停播放
                playerView.pausePlay(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Keeps landscape after any configuration change.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a lock mode and stores it in playMode at the end, so MODE_NONE can still choose its
     * tracking event from the previous mode. Nothing happens while the playlist is empty. Each
     * case calls animateToggle, flipping the player's size.
     */
    private void setLockMode(int mode) {
        if (TextFormatUtil.isEmptyList(cartoonList)) {
            return;
        }
        switch (mode) {
            case MODE_ALBUM: {
                // Album mode keeps playback through onPause, shows the blurred cover and title,
                // fades the unlock hint after 3 s, and posts a notification with the selected
                // video's title and playing state.
                playerView.setPausePlayWhenOnPause(false);
                lockContainer.setVisibility(View.VISIBLE);
                unlockText.setVisibility(View.VISIBLE);
                unlockImage.setVisibility(View.VISIBLE);
                findViewById(R.id.text_lock_title).setVisibility(View.VISIBLE);
                findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
                blurCoverImage.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 3 * 1000);
                EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                animateToggle();
                EduMediaPlayDO.CartoonListBean cartoonListBean =
                        adapter.getItem(adapter.getSelectedPosition());
                mediaNotifier.showNotification(String.valueOf(cartoonIds),
                        categoryId, coverUrl, cartoonListBean == null ? "" : cartoonListBean.getTitle(),
                        playerView.isPlaying());
            }
            break;
            case MODE_SINGLE: {
                // The child lock covers the player without the blurred cover or title and fades
                // the unlock hint after 3 s.
                ToastUtils.showToast(ToolInjector.getContext(), getString(R.string.had_open_child_lock));
                blurCoverImage.setVisibility(View.GONE);
                lockContainer.setVisibility(View.VISIBLE);
                unlockText.setVisibility(View.VISIBLE);
                unlockImage.setVisibility(View.VISIBLE);
                findViewById(R.id.text_tip).setVisibility(View.GONE);
                findViewById(R.id.text_lock_title).setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 3 * 1000);
                animateToggle();
                EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
            }
            break;
            case MODE_NONE: {
                // Unlocking restores pausing in onPause, hides the overlay and removes the
                // notification.
                playerView.setPausePlayWhenOnPause(true);
                EventTracker.trackEvent(PregnancyHomeApp.getContext(), playMode == MODE_SINGLE ? "" : "");
                lockContainer.setVisibility(View.GONE);
                blurCoverImage.setVisibility(View.GONE);
                animateToggle();
                mediaNotifier.cancelNotification();
            }
            break;
        }
        playMode = mode;
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs inside one try: notifier release, all handler messages and callbacks (the
        // pending network refresh included), user orientation, a pending unfinished-pause report,
        // player release, cover recycling and receiver unregistration.
        super.onDestroy();
        try {
            mediaNotifier.release();
            handler.removeCallbacksAndMessages(null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            if (playerView != null && mEndType == "6") {
                reportPlayRecord();
            }
            if (playerView != null) {
                playerView.clearPlayTime();
                playerView.releasePlayer();
                // Cleared so later callbacks that check playerView for null skip their work.
                playerView = null;
            }
            if (null != mBitmapCover && mBitmapCover.isRecycled() == false) {
                mBitmapCover.recycle();
            }

            if (statusReceiver != null) {
                unregisterReceiver(statusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * On audio-focus loss: sets end code "7", reports if the video is playing (and sends album
     * statistics with code "1" while in the background), then pauses.
     */
    PlayerControlHelper.PlayerControlListener playbackListener = new PlayerControlHelper.PlayerControlListener() {
        @Override
        public void onFocusGain() {

        }

        @Override
        public void onFocusLoss() {
            if (playerView != null) {
                mEndType = "7";
                if (playerView.isPlaying()) {
                    reportPlayRecord();
                    if (!isActive) {
                        mEndType = "1";
                        reportAlbumPlay();
                    }
                }
                playerView.pausePlay();
            }
        }
    };

    /**
     * Pauses the player when another component sends a MediaControlEvent of type 1.
     */
    public void onEventMainThread(MediaControlEvent event) {
        if (event.type == 1) {
            if (playerView != null) {
                playerView.pausePlay();
            }
        }
    }

    /**
     * The overloads start the activity through makeIntent, passing 0 for a missing category id or
     * video id.
     */
    public static void enterActivity(Context context, String cartoonId) {
        context.startActivity(makeIntent(context, cartoonId, 0, 0));
    }

    public static void enterActivity(Context context, String cartoonId, int categoryId) {
        context.startActivity(makeIntent(context, cartoonId, categoryId, 0));
    }

    public static void enterActivity(Context context, String cartoonId, long id) {
        context.startActivity(makeIntent(context, cartoonId, 0, id));
    }

    public static Intent makeIntent(Context context, String cartoonId, int categoryId, long id) {
        Intent intent = new Intent(context, EarlyEduMediaPlayerActivity.class);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cartoonIds", cartoonId);
        intent.putExtra(EXTRA_KEY_CATEGORY_ID, categoryId);
        intent.putExtra("cartoonId", id);
        return intent;
    }


    /**
     * Chooses where to start: with a category, the saved album and position if that album is in
     * the list and long enough; otherwise, with a video id, that video's index in the first album;
     * else the first album at index 0. Then it schedules the automatic enlarge.
     */
    public void onEventMainThread(EduMediaPlayListEvent event) {
        List<EduMediaPlayDO> eduMediaPlayDOS = event.getPlayList();
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        if (!TextFormatUtil.isEmptyList(eduMediaPlayDOS)) {
            //显示视频view
            videoHolder.setVisibility(View.VISIBLE);
            whiteBgView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            albumList.clear();
            albumList.addAll(eduMediaPlayDOS);
            EduMediaPlayDO defaultAlbum = albumList.get(0);
            int pos = 0;
            if (categoryId > 0) {
                EduPlayMediaRecordDO recordDO = controller.getPlayMediaRecord(categoryId);
                if (recordDO != null && !TextUtils.isEmpty(recordDO.getAlbum_id())) {
                    for (EduMediaPlayDO eduMediaPlayDO : albumList) {
                        if (TextUtils.equals(eduMediaPlayDO.getAlbum_id(), recordDO.getAlbum_id())
                                && !TextFormatUtil.isEmptyList(eduMediaPlayDO.getCartoon_list())
                                && eduMediaPlayDO.getCartoon_list().size() > recordDO.getPosition()) {
                            defaultAlbum = eduMediaPlayDO;
                            pos = recordDO.getPosition();
                            break;
                        }
                    }
                }
            } else if (cartoonId > 0) {
                List<EduMediaPlayDO.CartoonListBean> beans = defaultAlbum.getCartoon_list();
                if (!TextFormatUtil.isEmptyList(beans)) {
                    for (EduMediaPlayDO.CartoonListBean bean : beans) {
                        if (cartoonId == bean.getId()) {
                            pos = beans.indexOf(bean);
                            break;
                        }
                    }
                }
            }
            showAlbum(defaultAlbum, pos);
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY);
        } else {
            // For an empty reply with nothing already shown, the loading view shows no-data or
            // no-network, and tapping it retries.
            if (TextFormatUtil.isEmptyList(cartoonList)) {
                if (NetworkUtils.isNetworkAvailable(ToolInjector.getContext())) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_child_lock) {
            setLockMode(MODE_SINGLE);
        } else if (id == R.id.text_only_listen_voice) {
            setLockMode(MODE_ALBUM);
        } else if (id == R.id.image_back) {
            this.finish();
        } else if (id == R.id.loading_view) {
            // Retries only when a request is not already in progress.
            if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                loadAlbumData();
            }
        } else if (id == R.id.rl_lock_contain) {
            // Taps are ignored while the hint fade is running.
            if (!lockIdle) {
                return;
            }
            handler.removeMessages(MSG_LOCK_HIDE);
            // A tap shows hidden unlock controls at full opacity and fades them after 3 s, or
            // fades visible ones at once.
            if (unlockText.getVisibility() == View.GONE) {
                unlockText.setAlpha(1);
                unlockImage.setAlpha(1);
                unlockText.setVisibility(View.VISIBLE);
                unlockImage.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, 3 * 1000);
            } else {
                handler.sendEmptyMessage(MSG_LOCK_HIDE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_HIDE: {
                // Enlarges only a small player that is playing.
                if (!expanded) {
                    if (playerView != null && playerView.isPlaying()) {
                        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                        animateToggle();
                    }
                }
            }
            break;
            case MSG_LOCK_HIDE: {
                // Fades the unlock text and image over 1.5 s, then sets them to GONE and accepts
                // taps again.
                lockIdle = false;
                ObjectAnimator alphaUnLockText = ObjectAnimator.ofFloat(unlockText, "alpha", 1, 0);
                ObjectAnimator alphaUnLockBtn = ObjectAnimator.ofFloat(unlockImage, "alpha", 1, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(alphaUnLockText).with(alphaUnLockBtn);
                animatorSet.setDuration(1500);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lockIdle = true;
                        unlockText.setVisibility(View.GONE);
                        unlockImage.setVisibility(View.GONE);
                    }
                });
                animatorSet.start();
            }
            break;
            default:
                // Nothing to do.
                break;
        }
        return false;
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        try {
            // In the background: marks the app inactive, requests portrait, stores lastPlayTime in
            // album mode (the total when the played time is 0), and reports an unfinished pause.
            isActive = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (playerView != null) {
                if (playMode == MODE_ALBUM) {
                    lastPlayTime = playerView.getPlayedTime() == 0 ? totalDuration : playerView.getPlayedTime();
                }
                if (playerView != null && TextUtils.equals(mEndType, "6")) {
                    reportPlayRecord();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AppForegroundEvent event) {
        // Back in the foreground, a playing album-mode video sends album statistics with end code
        // "3".
        isActive = true;
        if (playMode == MODE_ALBUM && playerView != null && playerView.isPlaying()) {
            mEndType = "3";
            reportAlbumPlay();
        }
    }

    /**
     * Width of the window's visible frame, or the screen width if the decor view throws
     * ClassCastException.
     */
    private int getVisibleWidth() {
        Rect rect = new Rect();
        try {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return DensityUtil.getScreenWidth(this);
        }
        return rect.width();
    }

}
