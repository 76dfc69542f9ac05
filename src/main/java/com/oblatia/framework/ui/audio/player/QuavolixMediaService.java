/*
 * Runs audio playback as a bound service: clients bind through PlayerBinder, hand it AudioItems
 * through playAudio, and drive it with pause, resume, seek and loop-mode setters, while the
 * AudioPlayer calls back into the MediaPlayer listener methods here. onCreate wires those
 * listeners, the notification-action receiver and EventBus. onBind creates the notification
 * manager and starts two self-rescheduling timers on the shared handler. onUnbind tears that down
 * and returns true, so a later bind arrives through onRebind. Playback changes reach the optional
 * StateListener and PlayCallback, the notification, and a small overlay window that appears only
 * while audio plays, the app is in the foreground and the top web view is not the one recorded at
 * bind time.
 */
package com.oblatia.framework.ui.audio.player;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.ui.audio.GlobalPlayerManager;
import com.oblatia.framework.ui.audio.controller.QuavolixMediaController;
import com.oblatia.framework.ui.audio.dialog.MediaEndAlertActivity;
import com.oblatia.framework.ui.audio.state.PlaybackState;
import com.oblatia.framework.ui.audio.model.AudioItem;
import com.oblatia.framework.ui.audio.model.entity.AudioAlertInfo;
import com.oblatia.framework.ui.audio.model.entity.AudioDetail;
import com.oblatia.framework.ui.audio.view.FloatPlayerView;
import com.oblatia.framework.ui.event.FloatViewPermissionEvent;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Description 服务类，负责语音播放及后台播放的独立控制
 */
public class QuavolixMediaService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        GlobalPlayerManager.GobalPlayerListener, AudioPlayer.PlayerStateListener, FloatPlayerView.FloatPlayerListener {
    private final String TAG = "QuavolixMediaService";

    /**
     * The one player for the service's lifetime; it is recreated in place before each new track
     * and on every bind or rebind rather than replaced.
     */
    private final AudioPlayer playerController = new AudioPlayer();//播放控制器
    private final AudioFocusHelper playbackSession = new AudioFocusHelper();//音频流焦点会话
    /**
     * Created in onBind rather than onCreate, so playAudio, onPrepared, pausePlayback and onUnbind
     * all rely on a bind having happened first.
     */
    private MediaNotificationManager notifier = null;//通知栏控制
    private final IBinder binder = new PlayerBinder();//关联binder
    /**
     * Set only by playAudio; onPrepared and the pending-start-position helpers read it without a
     * null check.
     */
    private AudioItem currentItem = null;//当前的音频控制item，可用于播放，暂停，下一个，上一个等
    private WindowManager windowManager;//window管理器
    private WindowManager.LayoutParams floatLayoutParams;//悬浮窗属性
    private FloatPlayerView floatView;//悬浮窗控制view
    private NotificationReceiver notificationReceiver = new NotificationReceiver();//通知广播接收器
    private ServiceConnection serviceConnection = null;//外部绑定服务的控制
    private StateListener stateListener = null;//播放状态外部监听器
    private String url = "";//点击悬浮窗时打开的链接
    /**
     * Hash of the web view that was on top when playback was bound, or -1 after removeFloatView;
     * the overlay and the end prompt stay away while that same view is on top.
     */
    private int webViewHash = -1;//webview的hashcode，用于界面退出定位
    /**
     * Makes only the first onPrepared after a bind report state 1, after which onPrepared clears
     * it.
     */
    private boolean startOnBind = false;//刚启动播放时，绑定service
    /**
     * Set when loop mode 0 ends the list; resumePlayback then starts getShuffleNext instead of
     * restarting the finished player, and playAudio clears it.
     */
    private boolean pausedByCompletion = false;//暂停播放发生在播放完成情况下
    /**
     * Set on any focus loss that paused playback and cleared on focus gain; nothing here resumes
     * playback when focus returns.
     */
    private boolean pausedByFocusLoss = false;//暂停播放发生在音频焦点丢失
    /**
     * True between onUnbind and onRebind; focus losses in that window do not call pausePlayback.
     */
    private boolean unbound = false;//service已经解除绑定
    /**
     * Starts true and is toggled by the app foreground and background events; showFloatWindow does
     * nothing while it is false, and notifyStateChanged reports its negation.
     */
    private boolean isForeground = true;//是否在前台
    /**
     * Guards WindowManager.addView and removeView so the overlay is added at most once and removed
     * only after it was added.
     */
    private boolean isFloatViewAdded;//是否已经add过VIEW
    private boolean floatViewShown = false;//浮窗是否可显示
    private boolean isMiuiDevice;//是否是小米设备
    //用于监控播放进度，将进度告知悬浮窗显示
    Handler handler = new Handler();
    /**
     * Both periods are in milliseconds: overlay progress updates ten times a second, callbacks and
     * overlay visibility once a second.
     */
    private final int progressIntervalMs = 100;
    private final int tickIntervalMs = 1000;

    /**
     * Writes position divided by duration to the overlay only while it is visible and audio plays,
     * using 0 when duration is 0 to avoid dividing by zero; position 30000 and duration 120000
     * give 0.25. It reschedules itself unconditionally, so it runs until onUnbind clears the
     * handler.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (floatView != null && floatView.getVisibility() == View.VISIBLE && playerController.isPlaying()) {
                float durations = playerController.getDuration() != 0 ? playerController.getPosition() / playerController.getDuration() : 0;
                floatView.setProgress(durations);
            }
            handler.postDelayed(progressTicker, progressIntervalMs);
        }
    };
    /**
     * Once a second, gives PlayCallback a tick while playing and re-checks whether the overlay
     * should show; like progressTicker it keeps rescheduling itself until onUnbind removes all
     * handler callbacks.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (playCallback != null && playerController != null && playerController.isPlaying()) {
                playCallback.onTick();
            }
            refreshFloatVisibility();
            handler.postDelayed(tickRunnable, tickIntervalMs);
        }
    };

    /**
     * Prepares a session for the first client: a new notification manager, a recreated player, the
     * top web view's hash, this service as the global player listener, the timers, and a
     * PlaybackState with flag 3, which this service's own event handler ignores. startOnBind makes
     * the next onPrepared report state 1.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.log(TAG, "QuavolixMediaService onBind");
        startOnBind = true;
        notifier = new MediaNotificationManager(this);
        if (playerController != null) {
            playerController.recreate();
            bindWebViewHash();
            GlobalPlayerManager.getInstance().setListener(this);

            startTimers();
            PlaybackState mediaServiceEvent = new PlaybackState();
            mediaServiceEvent.flag = 3;
            EventBus.getDefault().post(mediaServiceEvent);
        }
        return binder;
    }

    public QuavolixMediaService() {

    }

    // The getSystemService calls that MediaServiceClosure and ContextServiceClosure run.
    static final Object getSystemServiceFromService(QuavolixMediaService service, QuavolixMediaService target, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    /**
     * As in the method above, only the Context and name are used; the service and JoinPoint
     * arguments pass through untouched.
     */
    static final Object getSystemServiceFromContext(QuavolixMediaService service, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Runs once before any bind: routes every player callback to this service, registers the
     * notification receiver, builds the overlay and subscribes to EventBus. The overlay and
     * EventBus steps share one try block, so an exception from initFloatView also skips the
     * EventBus registration.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        playerController.setPreparedListener(this);
        playerController.setBufferingListener(this);
        playerController.setErrorListener(this);
        playerController.setCompletionListener(this);
        playerController.setStateListener(this);
        playerController.setSeekCompleteListener(this);

        //注册广播
        registerNotificationReceiver();
        try {
            initFloatView();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtil.log(TAG, "QuavolixMediaService onRebind");
        if (playerController != null) {
            // After a rebind, onBind does not run again, so the player is recreated and the timers
            // are started here.
            playerController.recreate();
            startTimers();
        }
        // Clears the unbound flag and redoes the receiver and EventBus registrations that onUnbind
        // undid; the notification manager created in onBind is reused.
        unbound = false;
        registerNotificationReceiver();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers through AppContext's context, so onUnbind must unregister through the same one;
     * each registration in onCreate or onRebind is paired with one unregistration in onUnbind.
     */
    private void registerNotificationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationReceiver.ACTION_PLAY_OR_PAUSE);
        intentFilter.addAction(NotificationReceiver.ACTION_PLAY_PRE);
        intentFilter.addAction(NotificationReceiver.ACTION_PLAY_NEXT);
        intentFilter.addAction(NotificationReceiver.ACTION_PLAY_CLOSE);
        AppContext.getContext().registerReceiver(notificationReceiver, intentFilter);
    }

    /**
     * Clearing every handler message stops both timers and any pending seek re-enable. The overlay
     * is removed, audio focus given up and the notification hidden, but the player is neither
     * stopped nor released here. Returning true asks the system to call onRebind, not onBind, when
     * a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        LogUtil.log(TAG, "QuavolixMediaService onUnbind");
        handler.removeCallbacksAndMessages(null);
        removeFloatView();
        playbackSession.abandonFocus(this);
        unbound = true;
        url = null;
        notifier.hideNotification();

        //解绑广播
        AppContext.getContext().unregisterReceiver(notificationReceiver);
        EventBus.getDefault().unregister(this);
        startOnBind = false;
        return true;
    }

    //播放准备
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Focus is requested before starting. After start, a pending start position stored in the
        // item's AudioDetail is applied once through seekTo and then zeroed; a value of 45000
        // becomes seekTo(45000.0f).
        playbackSession.requestFocus(this);
        if (floatView != null) floatView.setImageUrl(currentItem.getCoverUrl());
        playerController.start();
        int pendingStartPosition = getPendingStartPosition();
        if (pendingStartPosition != 0) {
            seekTo(pendingStartPosition * 1.0f);
            clearPendingStartPosition();
        }
        // The notification is shown for every prepared track, while state 1 is reported only for
        // the first track after a bind.
        notifier.showNotification(currentItem);
        if (startOnBind) {
            notifyStateChanged(1);
            startOnBind = false;
        }
    }

    //缓存更新
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent value is not used; each buffering update fires onBuffering and refreshes the
        // notification's play or pause state.
        if (playCallback != null) {
            playCallback.onBuffering();
        }
        notifier.updatePlayState(playerController.isPlaying(), currentItem);
    }

    //播放结束监听
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Loop mode 2 replays the current item; otherwise an existing next item wins, and with no
        // next item mode 0 ends with a prompt while mode 1 jumps to getShuffleNext. Any other mode
        // with no next item does nothing. Each restart is bracketed by states 10 and 1.
        int loopMode = playerController != null ? playerController.getLoopMode() : 0;
        if (loopMode == 2) {
            //单曲重播
            notifyStateChanged(10);
            playAudio(currentItem);
            notifyStateChanged(1);
        } else {
            // 检测是否有下一个
            if (currentItem != null && currentItem.hasNext()) {
                notifyStateChanged(10);
                playAudio(currentItem.getNext());
                notifyStateChanged(1);
            } else if (loopMode == 0) {
                if (playerController != null) {
                    // With no next item in mode 0, the player state becomes 4, the end prompt
                    // launches, playback pauses and hides the overlay, and pausedByCompletion then
                    // tells resumePlayback to start a new item.
                    playerController.setState(4);
                }
                notifyStateChanged(10);
                // 弹出退出提示
                launchEndAlert();
                pausePlayback();
                pausedByCompletion = true;
            } else if (loopMode == 1) {
                notifyStateChanged(10);
                playAudio(currentItem.getShuffleNext());
                notifyStateChanged(1);
            }
        }
    }

    //错误监听
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        //播放失败时候的监听

        return false;
    }

    //焦点改变监听
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent, transient and duckable losses all pause in the same way; regaining focus only
        // clears pausedByFocusLoss.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedByFocusLoss) pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (!unbound) {
                    pausePlayback();
                    pausedByFocusLoss = true;
                    unbound = false;
                }
                break;
        }
    }

    public void setVolume(float vol) {
        if (playerController != null)
            playerController.setSpeed(vol);
    }

    /**
     * Turns off the controller's time updates during the seek; they return from onSeekComplete or,
     * failing that, 2000 ms later from the handler, whichever comes first. State 7 is reported
     * before the seek starts, so the listener sees the old position. The target is then kept as an
     * int in savedVolume, which notifyStateChanged passes as its volume argument.
     */
    public void seekTo(Float progress) {
        QuavolixMediaController.getInstance().timeUpdateEnabled.set(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuavolixMediaController.getInstance().timeUpdateEnabled.set(true);
            }
        }, 2000);
        notifyStateChanged(7);
        if (playerController != null)
            playerController.seekTo(progress);
        savedVolume = progress.intValue();
    }

    /**
     * These getters return 0 when there is no player; getPlayState reports the loop mode, while
     * getBufferState and getPlaybackPosition return the same values as getBufferPercent and
     * getCurrentPosition.
     */
    public float getDuration() {
        return playerController != null ? playerController.getDuration() : 0;
    }

    public float getBufferPercent() {
        //缓存百分比
        return playerController != null ? playerController.getBufferPercent() : 0;
    }

    public float getSpeed() {
        return playerController != null ? playerController.getSpeed() : 0;
    }

    public float getCurrentPosition() {
        //当前位置
        return playerController != null ? playerController.getPosition() : 0;
    }

    public int getPlayState() {
        return playerController != null ? playerController.getLoopMode() : 0;
    }

    public int getBufferState() {
        return playerController != null ? playerController.getBufferPercent() : 0;
    }

    public float getPlaybackPosition() {
        return playerController != null ? playerController.getPosition() : 0;
    }

    /**
     * Returned from onBind so clients in the same process can call the service's public methods
     * directly.
     */
    public class PlayerBinder extends Binder {
        public QuavolixMediaService getService() {
            return QuavolixMediaService.this;
        }
    }

    /**
     * Handles the four actions registered in registerNotificationReceiver; previous and next are
     * ignored when the current item has no neighbour in that direction, and close hands release to
     * the controller.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        public static final String ACTION_PLAY_OR_PAUSE = "ACTION_NOTIFICATION_PLAY_OR_PAUSE";
        public static final String ACTION_PLAY_PRE = "ACTION_NOTIFICATION_PLAY_PRE";
        public static final String ACTION_PLAY_NEXT = "ACTION_NOTIFICATION_PLAY_NEXT";
        public static final String ACTION_PLAY_CLOSE = "ACTION_NOTIFICATION_PLAY_CLOSE";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log(TAG, "action : " + action);
            switch (action) {
                case ACTION_PLAY_OR_PAUSE:
                    // Play/pause goes through QuavolixMediaController, not straight to the player, so
                    // the controller's own state stays in step.
                    if (playerController.isPlaying()) {
                        QuavolixMediaController.getInstance().pause();
                    } else {
                        QuavolixMediaController.getInstance().resume();
                    }
                    break;
                case ACTION_PLAY_PRE:
                    if (currentItem != null && (currentItem.hasPrevious())) {
                        notifyStateChanged(5);
                        playAudio(currentItem.getPrevious());
                    }
                    break;
                case ACTION_PLAY_NEXT:
                    if (currentItem != null && (currentItem.hasNext())) {
                        notifyStateChanged(6);
                        playAudio(currentItem.getNext());
                    }
                    break;
                case ACTION_PLAY_CLOSE:
                    QuavolixMediaController.getInstance().release(AppContext.getContext());
                    break;
            }
        }
    }

    /**
     * Kept so unbindAudioService can unbind the client's connection itself.
     */
    public void setServiceConnection(ServiceConnection serviceConnection) {
        this.serviceConnection = serviceConnection;
    }

    /**
     * The link onFloatClick opens; onUnbind sets it to null, which onFloatClick treats like an
     * empty string.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Ends the time-update pause that seekTo began, ahead of its 2000 ms fallback.
     */
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        QuavolixMediaController.getInstance().timeUpdateEnabled.set(true);
    }

    /**
     * Does nothing unless a connection was supplied, and nulling it makes a second call a no-op.
     * Unbinding through the application context leads to onUnbind once no client remains; the
     * player is then paused, set to state 7 and released, and this service stops listening to
     * GlobalPlayerManager.
     */
    public void unbindAudioService() {
        if (serviceConnection != null) {
            LogUtil.log(TAG, "unbindService");
            Context applicationContext = AppContext.getContext().getApplicationContext();
            applicationContext.unbindService(serviceConnection);
            serviceConnection = null;
            pausePlayback();
            if (playerController != null) {
                playerController.setState(7);
                playerController.release();
            }
            GlobalPlayerManager.getInstance().clearListener(this);
        }
    }

    /**
     * The value becomes the player's loop mode, which onCompletion reads as 0, 1 or 2.
     */
    public void setPlayerStream(Integer playerStream) {
        if (playerController != null) playerController.setLoopMode(playerStream);
    }

    /**
     * Tapping the overlay opens the stored url in WebViewActivity; nothing happens when it is null
     * or empty.
     */
    @Override
    public void onFloatClick() {
        //跳转至web页
        if (!TextUtils.isEmpty(url)) {
            WebViewParams params = WebViewParams.newBuilder()
                    .withUrl(url)
                    .build();
            WebViewActivity.enterActivity(AppContext.getContext(), params);
        }
    }

    @Override
    public boolean isPlaying() {
        return playerController != null ? playerController.isPlaying() : false;
    }

    @Override
    public Object getInfo() {
        return QuavolixMediaController.getInstance().getPlaybackInfo();
    }

    /**
     * Records the web view that owns playback; refreshFloatVisibility and launchEndAlert compare
     * the top web view's hashCode against it. A null view keeps the previous value.
     */
    public void setWebViewHash(CustomWebView webView) {
        if (webView != null) {
            webViewHash = webView.hashCode();
        }
    }

    /**
     * Same as setWebViewHash but takes whichever web view ProtocolUIManager reports on top, as
     * onBind does.
     */
    public void bindWebViewHash() {
        CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
        if (customWebView != null) {
            webViewHash = customWebView.hashCode();
        }
    }

    /**
     * 播放item
     *
     * @param audioItem
     */
    public void playAudio(AudioItem audioItem) {
        // If the new item has the same id as the current one, ignoring case, and audio is playing,
        // only the item reference and notification change and playback continues; ids "A1" and
        // "a1" match. Otherwise the player is recreated and given the new item, and onPrepared
        // starts it once the player reports ready.
        if (isSameAudio(audioItem, currentItem) && isPlayerActive()) {
            currentItem = audioItem;
            notifier.updatePlayState(true, currentItem);
            return;
        }
        pausedByCompletion = false;
        currentItem = audioItem;
        playerController.recreate();
        playerController.play(currentItem);
        notifier.updatePlayState(true, currentItem);
    }


    public AudioItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Items whose id is null or empty never count as the same, so they always restart playback.
     */
    private boolean isSameAudio(AudioItem audioItem1, AudioItem audioItem2) {
        return audioItem1 != null && audioItem2 != null && !TextUtils.isEmpty(audioItem1.getId())
                && !TextUtils.isEmpty(audioItem2.getId()) && audioItem1.getId().equalsIgnoreCase(audioItem2.getId());
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // The pause and state 2 happen only while playing, but the overlay is hidden and the
        // notification set to paused in every case.
        if (playerController.isPlaying()) {
            playerController.pause();
            notifyStateChanged(2);
        }
        //隐藏悬浮窗口
        hideFloatView();
        notifier.updatePlayState(false, currentItem);
    }

    /**
     * 继续播放
     */
    public void resumePlayback() {
        // Returns early while already playing. After a loop-mode-0 ending it starts getShuffleNext
        // of the finished item instead of restarting it; otherwise it restarts the paused player.
        // State 3 and the notification update follow in both branches, and the overlay may
        // reappear.
        if (playerController.isPlaying()) {
            return;
        }
        if (pausedByCompletion) {
            if (currentItem != null) {
                playAudio(currentItem.getShuffleNext());
            }
            pausedByCompletion = false;
        } else {
            playerController.start();
        }
        refreshFloatVisibility();
        notifyStateChanged(3);
        notifier.updatePlayState(true, currentItem);
    }

    /**
     * 获取当前播放的sessionId
     */
    public int getAudioSessionId() {
        return playerController != null ? playerController.getState() : 0;
    }

    /**
     * 播放器是否激活
     */
    public boolean isPlayerActive() {
        // Same test as isPlaying; playAudio uses it to decide whether a same-id item can keep
        // playing.
        return playerController != null && playerController.isPlaying();
    }

    /**
     * 事件接收相关
     **/
    public void onEventMainThread(AppForegroundEvent settings) {
        //app被切回来
        isForeground = true;
        // EventBus delivers onEventMainThread methods on the main thread. Returning to the
        // foreground re-checks the overlay and reports state 9 only while audio plays.
        if (playerController.isPlaying()) {
            refreshFloatVisibility();
            notifyStateChanged(9);
        }
    }

    public void onEventMainThread(AppBackgroundEvent backgroundEvent) {
        //app被切出去
        isForeground = false;
        // Going to the background always hides the overlay; state 8 is reported only while
        // playing.
        hideFloatView();
        if (playerController.isPlaying()) {
            notifyStateChanged(8);
        }
    }

    public void onEventMainThread(FloatViewPermissionEvent state) {
        //允许悬浮窗口
        if (state.state == FloatViewPermissionEvent.State.PERMISSION_ALLOW) {
            // When overlay permission arrives later, the view is added and shown if the visibility
            // rules allow.
            addFloatView();
            refreshFloatVisibility();
        }
    }


    public void onEventMainThread(PlaybackState mediaServiceEvent) {
        // Flag 3, which onBind posts on every new bind, is ignored; flag 5 re-adds the overlay
        // window, and any other flag resets the controller.
        if (mediaServiceEvent.flag == 3) {
            //不处理
        } else if (mediaServiceEvent.flag == 5) {
            refreshFloatView();
        } else {
            //停止
            QuavolixMediaController.getInstance().reset(AppContext.getContext());
        }
    }

    /**
     * Always builds the overlay view but adds it to the window only when the check for this
     * platform level passes: from API 24 canDrawOverlays, below that only the detected device on
     * API 23 and higher asks Settings, and other devices are assumed granted. addFloatView then
     * applies FloatPermissionChecker as a second gate.
     */
    private void initFloatView() {
        floatView = new FloatPlayerView(this);
        floatView.setClickListener(this);

        isMiuiDevice = isMiuiDevice();
        try {
            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isGranted = canDrawOverlays(this);
            } else {
                if (isMiuiDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isGranted = Settings.canDrawOverlays(this);
                }
            }
            if (isGranted) {
                addFloatView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The WindowManager and layout params are set up on the first add and reused by
     * refreshFloatView and showFloatWindow; if addView throws, isFloatViewAdded stays false so a
     * later call retries.
     */
    private void addFloatView() {
        if (!FloatPermissionChecker.hasPermission(this)) {
            return;
        }

        try {
            if (isFloatViewAdded) {
                return;
            }
            floatLayoutParams = createFloatLayoutParams();
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(floatView, floatLayoutParams);
            isFloatViewAdded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and re-adds an attached overlay so its layout is applied again; if it was never
     * added, falls back to addFloatView.
     */
    private void refreshFloatView() {
        if (floatView == null) return;
        //真实刷新
        if (windowManager != null && isFloatViewAdded) {
            windowManager.removeView(floatView);
            windowManager.addView(floatView, floatLayoutParams);
        } else {
            addFloatView();
        }
    }

    /**
     * Not focusable, so key input still reaches the app underneath, and keeps the screen on while
     * shown. The overlay type is used from API 26, the phone type on API 24 and 25, and below that
     * a device-specific choice falling back to the toast type. Position is 5 dp from the left and
     * 160 dp above the screen bottom, size 75 dp square; a 1920 px screen at density 3 gives x 15,
     * y 1440 and 225 px each way.
     */
    private WindowManager.LayoutParams createFloatLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (isMiuiDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //miui且Android 6.0及以上
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else if (DensityUtil.getModel(this).equalsIgnoreCase("Vivo X7")) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        params.x = DensityUtil.dp2px(this, 5);
        params.y = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(this, 80 + 80);
        params.width = DensityUtil.dp2px(this, 75);
        params.height = DensityUtil.dp2px(this, 75);
        return params;
    }


    /**
     * Only for the manufacturer string tested below does it read build.prop from the system root
     * directory, and any of the three properties checked counts as a match. A read failure and
     * every other manufacturer yield false.
     */
    public static boolean isMiuiDevice() {
        boolean isMiuiDevice = false;
        String manufacturer = android.os.Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        if (manufacturer.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            isMiuiDevice = prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        }
        return isMiuiDevice;
    }

    public void showFloatWindow() {
        // Does nothing in the background or without overlay permission; otherwise it adds the view
        // if needed and attaches it with the shared params before show and refresh.
        if (!isForeground || !FloatPermissionChecker.hasPermission(this)) {
            return;
        }
        try {
            addFloatView();
            floatView.attachWindow(windowManager, floatLayoutParams);
            floatView.show();
            floatViewShown = true;
            floatView.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts each runnable once, after which each reschedules itself; it must only run on a cleared
     * handler, as onUnbind leaves it before onRebind, or each loop would be scheduled twice.
     */
    private void startTimers() {
        handler.postDelayed(progressTicker, progressIntervalMs);
        handler.postDelayed(tickRunnable, tickIntervalMs);
    }

    /**
     * 悬浮窗口不可显示
     */
    public void hideFloatView() {
        // Only hides the view; it stays attached to the window until removeFloatView removes it.
        try {
            if (floatView != null) {
                floatView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeFloatView() {
        if (floatView != null) {
            hideFloatView();
            // removeView is called only for a view that was actually added, and isFloatViewAdded
            // is reset here, so a later addFloatView adds the view again.
            if (windowManager != null && isFloatViewAdded) {
                windowManager.removeView(floatView);
                isFloatViewAdded = false;
            }
        }
        // Resets the shown flag and forgets the owning web view, so after unbind the stored hash
        // matches no top view.
        floatViewShown = false;
        webViewHash = -1;
    }


    /**
     * From API 26 asks AppOpsManager for the system-alert-window op for this uid and package,
     * treating a missing manager as denied; on API 24 and 25 uses Settings.canDrawOverlays; below
     * 24 returns true.
     */
    private boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager == null) return false;
            int state = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
            return state == AppOpsManager.MODE_ALLOWED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    /**
     * Shows the overlay while playing only when there is no top web view or it is not the recorded
     * one, so the overlay stays away while the page that started playback is on top. It never
     * hides the overlay.
     */
    private void refreshFloatVisibility() {
        CustomWebView webView = ProtocolUIManager.getInstance().getTopWebView();
        if (webView == null || webView.hashCode() != webViewHash) {
            if (isPlayerActive()) {
                showFloatWindow();
            }
        }
    }


    /**
     * Optional; the tick, buffering and player-state callbacks are skipped while it is null.
     */
    private PlayCallback playCallback = null;

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    /**
     * 播放进度、计时及缓冲回调
     */
    public interface PlayCallback {
        /**
         * Receives the player state that onStateChanged forwards, not a playback position.
         */
        void onProgress(int position);

        /**
         * Called once a second from tickRunnable, only while audio plays.
         */
        void onTick();

        void onBuffering();
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Written only by seekTo and passed as the volume argument of every state notification.
     */
    private int savedVolume = 0;

    /**
     * Forwards only the player state to onProgress; the first argument is not used.
     */
    @Override
    public void onStateChanged(int state, int playerState) {
        if (playCallback != null) {
            playCallback.onProgress(playerState);
        }
    }

    /**
     * The position is read at call time and truncated to int, and the last argument is true while
     * the app is in the background.
     */
    public void notifyStateChanged(int state) {
        if (stateListener != null) {
            int currentPostion = (int) playerController.getPosition();
            stateListener.onStateChanged(state, currentPostion, savedVolume, !isForeground);
        }
    }

    public interface StateListener {
        /**
         * when status changed, need update the progress(player state)
         */
        void onStateChanged(int status, int currPosition, int volume, boolean switchStatus);
    }


    private void launchEndAlert() {
        //web全屏时不再提示结束播放
        CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
        // Skipped while the owning web view is on top and when the controller has no current audio
        // info.
        if (customWebView == null || customWebView.hashCode() != webViewHash) {
            AudioAlertInfo endAlertInfo = QuavolixMediaController.getInstance().getCurrentAudio();
            if (endAlertInfo != null) {
                MediaEndAlertActivity.launch(AppContext.getContext(), endAlertInfo.title, endAlertInfo.subtitle, endAlertInfo.cancelText, endAlertInfo.okText, endAlertInfo.okUrl);
            }
        }
    }

    private boolean isLoopingAudio() {
        AudioDetail audioDetail = currentItem.getDetail();
        return audioDetail != null && audioDetail.loopMode == 1;
    }

    /**
     * Returns 0 when the item has no detail, and onPrepared treats 0 as no pending position.
     */
    private int getPendingStartPosition() {
        AudioDetail audioDetail = currentItem.getDetail();
        return (audioDetail != null) ? audioDetail.pendingStartPosition : 0;
    }

    /**
     * Zeroing the field in the item's AudioDetail makes the start position apply only to the first
     * prepare of that detail.
     */
    private void clearPendingStartPosition() {
        AudioDetail audioDetail = currentItem.getDetail();
        if (audioDetail != null) {
            audioDetail.pendingStartPosition = 0;
        }
    }
}
