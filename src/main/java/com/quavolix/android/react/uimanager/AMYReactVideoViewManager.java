/*
 * Bridges a native texture-based video view into React Native: JS sets the url and playing props
 * or sends pause, start and seekTo commands, and each one lands on a ReactVideoView that forwards
 * it to the player returned by getPlayer. Because every view uses that same player, a view claims
 * it before playing by resetting whichever other bridge holds it and registering its own listeners
 * and bridge again, so callbacks go to the view that last tried to start. Player callbacks return
 * to JS as direct events, mostly onStatusChange carrying one of the PLAYER_* codes in "state".
 * Activity lifecycle callbacks, registered only while the view is attached, pause playback when
 * the activity pauses, restart it on resume and unbind the player when the activity is destroyed.
 */
package com.quavolix.android.react.uimanager;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * React Native view manager exported to JS as "IMYRNLivePlayer"; every view it creates drives the
 * one shared player bound under "quavolix_rn".
 */
@ReactModule(name = AMYReactVideoViewManager.REACT_CLASS)
public class AMYReactVideoViewManager extends SimpleViewManager<AMYReactVideoViewManager.ReactVideoView> {

    private static final String TAG = "VideoViewManager";

    protected static final String REACT_CLASS = "IMYRNLivePlayer";
    /**
     * Values sent in the "state" field of onStatusChange: the constructor sends 0, startPlayback
     * 1, onPrepared 2, pausePlayback 5, onComplete 6 and onError 7.
     */
    private static final int PLAYER_INIT = 0; //默认状态
    private static final int PLAYER_START = 1; //播放开始
    private static final int PLAYER_PREPARED = 2; //播放准备就绪
    private static final int NO_CACHE = 3; //播放地址没缓存

    private static final int PLAYER_PLAYING = 4; //播放中
    private static final int PLAYER_PAUSE = 5; //暂停播放
    private static final int PLAYER_STOP = 6; //播放结束
    private static final int PLAYER_ERROR = 7; //播放错误


    /**
     * Command ids must match the names exported by getCommandsMap, because receiveCommand switches
     * on these ids.
     */
    private static final int COMMAND_PAUSE_ID = 1;
    private static final String COMMAND_PAUSE_NAME = "pause";

    private static final int COMMAND_START_ID = 2;
    private static final String COMMAND_START_NAME = "start";

    private static final int COMMAND_SEEK_TO_ID = 3;
    private static final String COMMAND_SEEK_TO_NAME = "seekTo";


    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    /**
     * Overwritten by every createViewInstance call, so it holds the context of the most recently
     * created view.
     */
    private ThemedReactContext context;

    /**
     * Each constant's string is both the name passed to receiveEvent and the JS registration name,
     * because getExportedCustomDirectEventTypeConstants maps each name to itself.
     */
    private enum VideoEventType {
        EVENT_PREPARE("onPrepared"),
        EVENT_PROGRESS("onVideoProgress"),
        EVENT_UPDATE("onBufferUpdate"),
        EVENT_ERROR("onVideoError"),
        EVENT_COMPLETION("onCompletion"),
        EVENT_STATUCHANGE("onStatusChange"),
        ;

        private String eventName;

        VideoEventType(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String toString() {
            return eventName;
        }
    }


    /**
     * Exports SHORT and LONG with the Toast duration values, 0 and 1, as this manager's constants.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    /**
     * The view is built on the current activity rather than on reactContext, so getContext()
     * inside the view is that activity, which the lifecycle callbacks compare against.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected ReactVideoView createViewInstance(ThemedReactContext reactContext) {
        this.context = reactContext;
        return new ReactVideoView(reactContext);
    }

    /**
     * Despite its name, returns the current wall-clock time formatted with the pattern below
     * (year, month, day, then hours:minutes:seconds), not a millisecond count; a new formatter is
     * made on each call.
     */
    private String getTimeMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        Date nowdate = new Date(System.currentTimeMillis());
        return sdf.format(nowdate);
    }

    /**
     * The name argument is ignored; the callback is invoked once with the formatted time string.
     */
    @ReactMethod
    public void callBackTime(String name, Callback callback) {
        callback.invoke(getTimeMillis());
    }

    /**
     * Maps JS command names to the ids that receiveCommand switches on; for example "seekTo" maps
     * to 3.
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_SEEK_TO_NAME, COMMAND_SEEK_TO_ID);
    }

    /**
     * Unknown ids fall through to default and do nothing; the final log line reads isPlaying from
     * the player after the command has run.
     */
    @Override
    public void receiveCommand(ReactVideoView root, int commandId, @Nullable ReadableArray args) {
        FLog.e(AMYReactVideoViewManager.class, "receiveCommand id = " + commandId);
        switch (commandId) {
            case COMMAND_PAUSE_ID: {
                root.pausePlayback();
                break;
            }
            case COMMAND_START_ID: {
                root.startPlayback();
                break;
            }
            case COMMAND_SEEK_TO_ID: {
                // seekTo needs one int argument, in milliseconds as passed to seek; with no args
                // the command is ignored.
                if (args != null) {
                    root.seekPosition(args.getInt(0));
                }
                break;
            }
            default:
                break;
        }
        DebugLog.d(TAG, "..........receiveCommand.........." + ">>" + root.isPlaying());
    }

    /**
     * Builds one entry per VideoEventType; for example "onBufferUpdate" maps to {registrationName:
     * "onBufferUpdate"}, so a JS prop with that name receives the event.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (VideoEventType event : VideoEventType.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }


    /**
     * A null url is ignored, so the view keeps its previous source instead of clearing it.
     */
    @ReactProp(name = "url")
    public void setUrl(final ReactVideoView videoView, @Nullable String url) {
        FLog.e(TAG, "..........setUrl................>" + url + ".....>" + videoView.toString());
        if (url != null) {
            videoView.setVideoUrl(url);
        }
    }

    /**
     * True goes to startPlayback, which may return without doing anything (see canPlay); false
     * always calls pausePlayback, which sends a PAUSE status even when nothing was playing.
     */
    @ReactProp(name = "playing")
    public void setPlaying(final ReactVideoView videoView, @Nullable boolean playing) {
        FLog.e(TAG, "..........setPlaying................>" + playing);
        if (playing) {
            videoView.startPlayback();
        } else {
            videoView.pausePlayback();
        }
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Receives every player callback for as long as it is the instance that last ran
     * configurePlayer; each event is sent with this view's id, so JS delivers it to the matching
     * component.
     */
    public static class ReactVideoView extends QuavolixPlayerTextureView
            implements
            LifecycleEventListener,

            IPlayerCallback.OnBufferingListener,
            IPlayerCallback.OnCompleteListener,
            IPlayerCallback.OnErrorListener,
            IPlayerCallback.OnLoadListener,
            IPlayerCallback.OnPreparedListener,
            IPlayerCallback.OnProgressListener,
            IPlayerCallback.OnStartListener
    {
        /**
         * The identity of this bridge shows whether this view currently owns the player: canPlay
         * and the surface listener compare it with getQuavolixBridge().
         */
        ReactVideoView.PlayerViewBridge viewBridge = new ReactVideoView.PlayerViewBridge(this);

        /**
         * Registered on the Application, so it hears about every activity; each handler acts only
         * when the activity is the one this view was built on.
         */
        private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity == getContext()) {
                    keepScreenOn(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == getContext()) {
                    keepScreenOn(activity);
                    // startPlayback returns early when no url is set or the player is already
                    // playing, so in those cases a resume only keeps the screen on.
                    startPlayback();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing only while playing keeps a PAUSE status from being sent on every
                // activity pause.
                if (activity == getContext() && isPlaying()) {
                    pausePlayback();
                }
                FLog.e(AMYReactVideoViewManager.class, "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Unbinds the shared "quavolix_rn" player when the hosting activity is destroyed; a
                // later getPlayer call binds it again.
                if (activity == getContext()) {
                    if (getPlayer() != null) {
                        QuavolixPlayerEngine.Instance().unbindPlayer("quavolix_rn");
                    }
                }

                FLog.e(AMYReactVideoViewManager.class, "onHostDestroy");
            }
        };

        /**
         * Used by sendEvent to reach the JS event emitter.
         */
        private ReactContext reactContext;
        /**
         * Last url given to setVideoUrl; it is kept here because another view can change the
         * player's source, and prepareWithSource applies it again before preparing.
         */
        private String playSource;

        /**
         * Configures the player for this view during construction, so the newest view takes over
         * the callbacks, and then sends an INIT status.
         */
        public ReactVideoView(ReactContext reactContext) {
            super(reactContext.getCurrentActivity());
            this.reactContext = reactContext;
            initialize(reactContext);
            WritableMap event = Arguments.createMap();
            event.putInt("state", PLAYER_INIT);
            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        void initialize(ReactContext reactContext) {
            configurePlayer();
        }

        /**
         * Points all of the player's listeners and its bridge at this view, calls
         * setFetcher(false) and turns looping on. It runs at construction and again from canPlay
         * before each start, which is how a view takes the player back from another view.
         */
        void configurePlayer() {
            getPlayer().setFetcher(false);
            getPlayer().setLooping(true);
            getPlayer().setOnLoadListener(this);
            getPlayer().setOnStartListener(this);
            getPlayer().setOnBufferingListener(this);
            getPlayer().setOnCompleteListener(this);

            getPlayer().setOnProgressListener(this);
            getPlayer().setOnPreparedListener(this);
            getPlayer().setOnErrorListener(this);
            getPlayer().setQuavolixViewBridge(viewBridge);

            // Each call installs a new listener, which replaces the previous one on this view.
            setSurfaceTextureListener(new SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Acts only when this view owns the player: it clears the surface and sets the
                    // same bridge again, while a view that has lost the player leaves it
                    // untouched.
                    if (getPlayer().getQuavolixBridge() == viewBridge) {
                        FLog.e(AMYReactVideoViewManager.class, "onSurfaceTextureAvailable");
                        setSurface(null);
                        getPlayer().setQuavolixViewBridge(viewBridge);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    FLog.e(AMYReactVideoViewManager.class, "onSurfaceTextureDestroyed");
                    if (getPlayer().getQuavolixBridge() == viewBridge) {
                        setSurface(null);
                        getPlayer().setQuavolixViewBridge(viewBridge);
                    }
                    // Returning true lets the TextureView release the SurfaceTexture after this
                    // call, so nothing may render into it afterwards.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });

        }


        /**
         * The source goes to the player at once, not only when this view plays, so it also
         * replaces a source set by another view.
         */
        public void setVideoUrl(String url) {
            playSource = url;
            getPlayer().setPlaySource(url);
        }

        public boolean isPlaying() {
            return getPlayer().isPlaying();
        }

        /**
         * The position goes straight to seek; receiveCommand passes it as the int read from the JS
         * arguments.
         */
        public void seekPosition(long position) {
            getPlayer().seek(position);
        }

        /**
         * Calls stop on the player rather than a pause, then reports a PAUSE status whatever state
         * the player was in before.
         */
        public void pausePlayback() {
            getPlayer().stop();
            WritableMap event = Arguments.createMap();
            event.putInt("state", PLAYER_PAUSE);
            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        /**
         * The order matters: canPlay claims the player first; a player that is still preparing is
         * stopped; a paused player resumes; otherwise it prepares with playSource if not yet
         * prepared and then plays. A START status is sent only when canPlay returned true.
         */
        public void startPlayback() {
            if (!canPlay()) {
                return;
            }
            if (getPlayer().isPreparing()) {
                LogUtil.d(TAG, viewBridge +  ",current bridge is preparing,so  reset!");
                getPlayer().stop();
            }

            if (getPlayer().isPaused()) {
                getPlayer().play();
            } else {
                if (!getPlayer().isPerpared()) {
                    prepareWithSource();
                }
                getPlayer().play();
            }

            WritableMap event = Arguments.createMap();
            event.putInt("state", PLAYER_START);

            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        /**
         * The side effects happen before the playing check: another owner's bridge is reset and
         * this view registers itself again, so even a false return for "already playing" leaves
         * the player bound to this view. Returns false for an empty source or a player that is
         * already playing.
         */
        private boolean canPlay() {
            if (StringUtils.isEmpty(playSource)) {
                LogUtil.d(TAG, "checkBeforePlay...play source is empty");
                return false;
            }

            if (getPlayer().getQuavolixBridge() != viewBridge && getPlayer().getQuavolixBridge() != null) {
                getPlayer().getQuavolixBridge().reset();
            }

            configurePlayer();

            if (getPlayer().isPlaying()) {
                LogUtil.d(TAG, "checkBeforePlay...is playing");
                return false;
            }
            return true;
        }

        /**
         * Applies playSource again because another view may have set a different source on the
         * player since setVideoUrl ran.
         */
        private void prepareWithSource() {
            LogUtil.d(TAG, "prepare");
            getPlayer().setPlaySource(playSource);
            getPlayer().prepare();
        }

        @Override
        public void onLoad(boolean fromLocal) {
        }

        @Override
        public void onStart() {
            FLog.e(AMYReactVideoViewManager.class, "onStart");
        }

        /**
         * Forwards the percentage as "buffer" in an onBufferUpdate event.
         */
        @Override
        public void onBuffering(int percent) {
            FLog.e(AMYReactVideoViewManager.class, "onBufferingUpdate percent = " + percent);
            WritableMap map = Arguments.createMap();
            map.putInt("buffer", percent);
            sendEvent(VideoEventType.EVENT_UPDATE.toString(), map);
        }

        /**
         * Sends onCompletion with no payload, then a STOP status.
         */
        @Override
        public void onComplete() {
            FLog.e(AMYReactVideoViewManager.class, "onCompletion");
            sendEvent(VideoEventType.EVENT_COMPLETION.toString(), null);

            WritableMap event = Arguments.createMap();
            event.putInt("state", PLAYER_STOP);
            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        @Override
        public void onPrepared() {
            WritableMap event = Arguments.createMap();
            event.putInt("state", PLAYER_PREPARED);
            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        /**
         * Only the position is sent, cast to int, as "currentTime"; durationMilis is not
         * forwarded.
         */
        @Override
        public void onPorgress(long currentMilis, long durationMilis) {
            WritableMap map = Arguments.createMap();
            map.putInt("currentTime", (int) currentMilis);
            sendEvent(VideoEventType.EVENT_PROGRESS.toString(), map);
        }

        /**
         * The player's error code goes in "what", next to the ERROR state.
         */
        @Override
        public void onError(int what) {
            FLog.e(AMYReactVideoViewManager.class, "onError what = " + what);
            WritableMap event = Arguments.createMap();
            event.putInt("what", what);
            event.putInt("state", PLAYER_ERROR);
            sendEvent(VideoEventType.EVENT_STATUCHANGE.toString(), event);
        }

        /**
         * The result is never cached: each call goes through the engine's bindPlayer with the
         * fixed key that every ReactVideoView instance uses.
         */
        public QuavolixPlayer getPlayer() {
            return QuavolixPlayerEngine.Instance().bindPlayer("quavolix_rn");
        }


        /**
         * Emits directly to the component with this view's id; the name must be one of those
         * registered in getExportedCustomDirectEventTypeConstants.
         */
        private void sendEvent(String eventName, WritableMap map) {
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, map);
        }

        /**
         * A null activity is ignored; otherwise the window's keep-screen-on flag is added.
         */
        private void keepScreenOn(final Activity a) {
            if (null == a) return;

            a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        /**
         * Only logs; playback responds to the Application activity callbacks instead.
         */
        @Override
        public void onHostResume() {
            FLog.e(AMYReactVideoViewManager.class, "onHostResume");
        }

        @Override
        public void onHostPause() {
            FLog.e(AMYReactVideoViewManager.class, "onHostPause");
        }

        @Override
        public void onHostDestroy() {
            FLog.e(AMYReactVideoViewManager.class, "onHostDestroy");
        }


        /**
         * Registration here is paired with the unregistration in onDetachedFromWindow, which stops
         * the Application from holding a detached view through the callback.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            FLog.e(AMYReactVideoViewManager.class, "onAttachedToWindow");

            ((Application) (getContext().getApplicationContext())).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            if(getContext() instanceof Activity)
                keepScreenOn((Activity)getContext());

        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            FLog.e(AMYReactVideoViewManager.class, "onDetachedFromWindow");
            ((Application) (getContext().getApplicationContext())).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        }


        /**
         * Gives the player this view as its render target. Play, pause and reset are empty, so
         * when canPlay resets a bridge of this type for another view, nothing happens to this one.
         */
        static class PlayerViewBridge implements IQuavolixViewBridge {

            private ReactVideoView view;

            public PlayerViewBridge(ReactVideoView view) {
                this.view = view;
            }

            @Override
            public QuavolixPlayerView getQuavolixPlayerView() {
                return view;
            }

            @Override
            public void play() {
            }

            @Override
            public void pause() {

            }

            @Override
            public void reset() {
            }


        }
    }
}
