/*
 * Embeds a QuavolixPlayer bound from QuavolixPlayerEngine into a FrameLayout and exposes it
 * through MediaController.MediaPlayerControl. A source set through setVideoPath or setVideoUri is
 * opened only once both a URI and a render surface exist, so onSurfaceCreated may be the call that
 * actually opens it. openVideo wires internal listeners that update currentState and targetState
 * and then forward each event to an optional user listener. targetState records what callers asked
 * for, with 3 meaning playing, so start() or seekTo() made before preparation are replayed once
 * the player is prepared and the surface size fits. A render view, chosen from an option list and
 * aspect-ratio table, is attached as a child and reported to the player through a view bridge.
 */
package com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * Used both as the log tag and as the key for bindPlayer/unbindPlayer on the shared engine, so
     * changing it changes which player slot this view binds and releases.
     */
    public String logTag = "mother_album_video";


    // 播放器状态
    // 3 表示播放中
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PAUSED = 4;
    private final int STATE_COMPLETED = 5;
    private final int STATE_STOPPED = 6;

    /**
     * currentState is what the player has reached; targetState is what callers requested, so
     * start() before preparation only sets targetState to 3 and onPrepared or onSurfaceChanged
     * acts on it later.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    /**
     * Reported as-is by canPause, canSeekBackward and canSeekForward; the seek flags keep Java's
     * default false unless assigned.
     */
    private boolean canPauseFlag = true;
    private boolean canSeekBackwardFlag;
    private boolean canSeekForwardFlag;

    /**
     * Applied to the player through setLooping each time openVideo binds a new player.
     */
    private boolean isLooping = false;
    private boolean enabledOption = true;
    private boolean disabledOption = false;
    private int renderType;
    private String lastSource = "";

    // 渲染支持
    private boolean surfaceRenderEnabled = false;
    /**
     * Read by buildRenderOptions; with these defaults the option list is [2], so a texture render
     * view is created in the constructor.
     */
    private boolean textureRenderEnabled = true;
    private boolean noRenderEnabled = false;
    private boolean controlsEnabled = true;
    private Context appContext;
    /**
     * User listeners may be null; every internal listener checks for null before forwarding.
     */
    private IPlayerCallback.OnVideoSizeChangeListener videoSizeChangeListener;
    private IPlayerCallback.OnPreparedListener preparedListener;
    private IPlayerCallback.OnStartListener startListener;
    private IPlayerCallback.OnStopListener stopListener;
    private IPlayerCallback.OnCompleteListener completeListener;
    private IPlayerCallback.OnInfoListener infoListener;
    private IPlayerCallback.OnProgressListener progressListener;
    private IPlayerCallback.OnErrorListener errorListener;
    private IPlayerCallback.OnPauseListener pauseListener;

    private Uri videoUri;
    private Map<String, String> videoHeaders;

    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    /**
     * Milliseconds for a seek requested before playback state. It is applied in onPrepared or
     * onSurfaceChanged and reset to 0 on a new URI; 0 means no pending seek, so a deferred seek to
     * 0 is not replayed.
     */
    private long seekWhenPrepared;

    protected AudioManager audioManager;
    /**
     * Updated by the buffering callback and reset to 0 each time openVideo binds a player.
     */
    private int bufferPercentage;

    /**
     * Non-null from a successful bind in openVideo until releasePlayer; every playback call first
     * checks it through isInPlaybackState.
     */
    QuavolixPlayer player;

    /**
     * Last surface size from onSurfaceChanged, compared with the video size when the render view
     * asks to wait for a resize.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoRotation;
    /**
     * Set when the render surface is created and cleared when it is destroyed; openVideo does
     * nothing while it is null, and hasSurface reports it.
     */
    private AiIdentifyState surfaceView;
    private ReadyListener readyListener;
    /**
     * Current render view, attached as a child in setRenderView and handed to the player through
     * viewBridge.
     */
    private AiIdentifyState renderView;
    private IQuavolixViewBridge viewBridge;
    /**
     * Static join-point description built once by initJoinPoints and used by getAudioManager.
     */
    private static JoinPoint.StaticPart sysServiceJoinPoint = null;

    static {
        // Must run before any getAudioManager call so the join point is available.
        initJoinPoints();
    }

    private IPlayerCallback.OnVideoSizeChangeListener internalVideoSizeListener = new IPlayerCallback.OnVideoSizeChangeListener() {
        public void onVideoSizeChange(QuavolixPlayerView playerView, int videoW, int videoH, int videoSarN, int videoSarD) {
            // Width, height and the sample aspect ratio are always stored, and the user listener
            // receives the player's raw values.
            videoWidth = videoW;
            videoHeight = videoH;
            videoSarNum = videoSarN;
            videoSarDen = videoSarD;
            // A zero width or height leaves the render view, the user listener and layout
            // untouched; the sizes are still stored for later use.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                if (videoSizeChangeListener != null) {
                    videoSizeChangeListener.onVideoSizeChange(playerView, videoW, videoH, videoSarN, videoSarD);
                }
                // Re-measures the layout so the render view can size itself to the new video
                // dimensions.
                requestLayout();
            }
        }
    };

    private IPlayerCallback.OnPreparedListener internalPreparedListener = new IPlayerCallback.OnPreparedListener() {
        public void onPrepared() {
            // Moving to PREPARED makes isInPlaybackState true, so the seekTo below seeks
            // immediately instead of deferring again.
            currentState = STATE_PREPARED;
            // 调用用户监听
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            // The pending seek runs before any start so playback begins at the requested position;
            // seekTo then clears seekWhenPrepared.
            long seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0L) {
                seekTo((int) seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // Starts now only if the render view does not wait for a resize or the surface
                    // already matches; for example video 1280x720 on a 0x0 surface that waits
                    // leaves the start to onSurfaceChanged.
                    if (!renderView.shouldWaitForResize() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (targetState == 3) {
                            start();
                        }
                    }
                }
            } else {
                // With no known video size there is nothing to match, so a requested start happens
                // at once.
                if (targetState == 3) {
                    start();
                }
            }
        }
    };
    private IPlayerCallback.OnStartListener internalStartListener = new IPlayerCallback.OnStartListener() {

        @Override
        public void onStart() {
            if (startListener != null) {
                startListener.onStart();
            }
        }
    };
    private IPlayerCallback.OnStopListener internalStopListener = new IPlayerCallback.OnStopListener() {

        @Override
        public void onStop() {
            // Both states become STOPPED, so a later start() request must come from the caller
            // again.
            currentState = STATE_STOPPED;
            targetState = STATE_STOPPED;
            if (stopListener != null) {
                stopListener.onStop();
            }
        }
    };
    private IPlayerCallback.OnCompleteListener internalCompleteListener = new IPlayerCallback.OnCompleteListener() {

        @Override
        public void onComplete() {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }
    };

    private IPlayerCallback.OnInfoListener internalInfoListener = new IPlayerCallback.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            // The user listener runs first and its return value is ignored; this listener always
            // returns true.
            if (infoListener != null) {
                infoListener.onInfo(mp, arg1, arg2);
            }
            switch (arg1) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    // Stored so a render view attached later receives the rotation in
                    // setRenderView.
                    videoRotation = arg2;
                    Log.d(logTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (renderView != null) {
                        renderView.setVideoRotation(arg2);
                    }
                    break;
            }
            return true;
        }
    };

    private IPlayerCallback.OnProgressListener internalProgressListener = new IPlayerCallback.OnProgressListener() {

        @Override
        public void onPorgress(long position, long duration) {
            if (progressListener != null) {
                progressListener.onPorgress(position, duration);
            }
        }
    };

    private IPlayerCallback.OnErrorListener internalErrorListener = new IPlayerCallback.OnErrorListener() {

        @Override
        public void onError(int errorCode) {
            // After the user listener, stopPlayback runs; when a player is bound it overwrites
            // both states with STATE_STOPPED and stops the player.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(errorCode);
            }
            stopPlayback();
        }
    };

    private IPlayerCallback.OnBufferingListener internalBufferingListener = new IPlayerCallback.OnBufferingListener() {

        @Override
        public void onBuffering(int percent) {
            // Only stored; getBufferPercentage returns it while a player is bound.
            bufferPercentage = percent;
        }
    };

    private IPlayerCallback.OnPauseListener internalPauseListener = new IPlayerCallback.OnPauseListener() {

        @Override
        public void onPause() {
            if (pauseListener != null) {
                pauseListener.onPause();
            }
        }
    };

    AiIdentifyState.RenderCallback renderCallback = new AiIdentifyState.RenderCallback() {

        @Override
        public void onSurfaceChanged(@NonNull View view, int format, int width, int height) {
            // Events from a render view that has since been replaced are logged and ignored.
            if (view != renderView) {
                Log.e(logTag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            surfaceWidth = width;
            surfaceHeight = height;
            // Playback starts here only when start was requested, a player exists and the surface
            // size satisfies the render view, covering the case that onPrepared deferred.
            boolean isValidState = targetState == 3;
            boolean hasValidSize = !renderView.shouldWaitForResize() || videoWidth == width && videoHeight == height;
            if (player != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo((int) seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull View view, int width, int height) {
            if (view != renderView) {
                Log.e(logTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            // Remembering the surface lets openVideo proceed; without a player yet this is the
            // point where a previously set URI gets opened.
            surfaceView = (AiIdentifyState) view;
            if (player != null) {
                // An existing player is re-attached to the new surface before the ready listener
                // fires, so ReadyListener only fires when a player already existed.
                player.initSurface();
                if (surfaceView != null) {
                    if (readyListener != null) {
                        readyListener.onReady();
                    }
                }
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull View view) {
            if (view != renderView) {
                Log.e(logTag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // With the surface cleared, openVideo does nothing until a new surface is created.
            surfaceView = null;
        }

    };

    public VideoPlayerView(Context context) {
        super(context);
        this.init4(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init4(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init4(context);
    }

    @TargetApi(21)
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init4(context);
    }

    /**
     * Shared by all constructors. The view bridge is created before buildRenderOptions attaches
     * the first render view, and both states start IDLE.
     */
    private void init4(Context context) {
        this.appContext = context.getApplicationContext();
        initViewBridge();
        buildRenderOptions();
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested so onKeyDown receives key events.
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }


    /**
     * 设置渲染
     */
    public void setRenderView(AiIdentifyState newRenderView) {
        // The old view's callback is removed and renderView cleared before the old view leaves the
        // layout.
        if (renderView != null) {
            View renderUIView = renderView.getView();
            renderView.removeRenderCallback(renderCallback);
            renderView = null;
            removeView(renderUIView);
        }

        if (newRenderView != null) {
            renderView = newRenderView;
            // Stored aspect ratio is always applied, while video size and sample aspect ratio are
            // applied only when known (greater than 0).
            renderView.setAspectRatio(aspectRatio);
            if (videoWidth > 0 && videoHeight > 0) {
                renderView.setVideoSize(videoWidth, videoHeight);
            }

            if (videoSarNum > 0 && videoSarDen > 0) {
                renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            }

            View renderUIView = renderView.getView();
            LayoutParams lp = new LayoutParams(-2, -2, 17);
            renderUIView.setLayoutParams(lp);
            addView(renderUIView);
            // The callback is registered after addView; the new surface's creation then drives
            // openVideo or initSurface.
            renderView.addRenderCallback(renderCallback);
            renderView.setVideoRotation(videoRotation);
        }

    }

    /**
     * 设置渲染类型
     */
    public void setRenderType(int iRenderType) {
        // Values follow RENDER_NONE, RENDER_SURFACE_VIEW and RENDER_TEXTURE_VIEW; RENDER_EXTRA (3)
        // and any other value only log an error and keep the current view.
        switch (iRenderType) {
            case 0:
                setRenderView((AiIdentifyState) null);
                break;
            case 1:
                setRenderView(new SurfaceRenderView(getContext()));
                break;
            case 2:
                TextureRenderView textureRenderView = new TextureRenderView(getContext());
                textureRenderView.setVideoSize(videoWidth, videoHeight);
                textureRenderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                textureRenderView.setAspectRatio(aspectRatio);
                setRenderView(textureRenderView);
                // A texture view can replace the render view while a player is bound, so the
                // player's surface is initialised again.
                if (player != null) {
                    player.initSurface();
                }
                break;
            default:
                Log.e(this.logTag, String.format(Locale.getDefault(), "invalid render %d\n", new Object[]{Integer.valueOf(iRenderType)}));
        }
    }


    public void setVideoPath(String path) {
        setVideoUri(Uri.parse(path));
    }

    public void setVideoUri(Uri uri) {
        setVideoUriAndHeaders(uri, null);
    }

    /**
     * A new source drops any pending seek. If no surface exists yet openVideo returns at once and
     * onSurfaceCreated opens the video later.
     */
    private void setVideoUriAndHeaders(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        videoHeaders = headers;
        seekWhenPrepared = 0L;
        requestLayout();
        invalidate();
        openVideo();
    }

    /**
     * The player is stopped but not released, so it stays bound and STOPPED still counts as a
     * playback state. Without a player nothing changes.
     */
    public void stopPlayback() {
        if (player != null) {
            currentState = STATE_STOPPED;
            targetState = STATE_STOPPED;
            player.stop();
            AudioManager am = getAudioManager(appContext);
            am.abandonAudioFocus(null);
        }
    }


    public int getCurrentState() {
        return currentState;
    }

    private void openVideo() {
        // Both a URI and a surface are required; otherwise the call is a no-op and is retried from
        // onSurfaceCreated.
        if (videoUri != null && surfaceView != null) {
            // The engine is initialised lazily, once, when it has no context, with the app-private
            // "video" directory as its cache.
            if (QuavolixPlayerEngine.Instance().getContext() == null) {
                QuavolixPlayerEngine.Instance().init(
                        (Application) PregnancyHomeApp.getAppContext(),
                        false,
                        getVideoCacheDir(
                                PregnancyHomeApp.getAppContext()));
            }
            // Passing false keeps targetState, so a start() requested before the source was opened
            // still happens after preparation.
            releasePlayer(false);

            try {
                // Any player still bound under logTag is unbound before a fresh one is bound.
                QuavolixPlayerEngine.Instance().unbindPlayer(logTag);
                player = QuavolixPlayerEngine.Instance().bindPlayer(logTag);
                player.setQuavolixViewBridge(viewBridge);
                player.setFetcher(true);
                player.setLooping(isLooping);
                // All listeners are registered before prepare so preparation, size and error
                // events reach this view.
                player.setOnPreparedListener(internalPreparedListener);
                player.setOnStartListener(internalStartListener);
                player.setOnVideoSizeChangeListener(internalVideoSizeListener);
                player.setOnCompleteListener(internalCompleteListener);
                player.setOnStopListener(internalStopListener);
                player.setOnErrorListener(internalErrorListener);
                player.setOnInfoListener(internalInfoListener);
                player.setOnProgressListener(internalProgressListener);
                player.setOnBufferingListener(internalBufferingListener);
                player.setOnPauseListener(internalPauseListener);
                bufferPercentage = 0;
                // Playback starts muted: volume 0 on both channels.
                float volume = 0.0F;
                player.setVolume(volume, volume);
                player.fuckCrazy(false);
                player.setPlaySource(videoUri.toString());
                player.initSurface();
                player.prepare();
                currentState = STATE_PREPARING;
            } catch (Exception ex) {
                Log.w(logTag, "Unable to open content: " + videoUri, ex);
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                internalErrorListener.onError(1);
            }
        }
    }

    public void setOnCompleteListener(IPlayerCallback.OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }


    public void setOnPauseListener(IPlayerCallback.OnPauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }


    public void setOnErrorListener(IPlayerCallback.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(IPlayerCallback.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener videoSizeChangeListener) {
        this.videoSizeChangeListener = videoSizeChangeListener;
    }

    public void setOnProgressListener(IPlayerCallback.OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnPreparedListener(IPlayerCallback.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnStopListener(IPlayerCallback.OnStopListener stopListener) {
        this.stopListener = stopListener;
    }


    public void setOnStartListener(IPlayerCallback.OnStartListener startListener) {
        this.startListener = startListener;
    }

    /**
     * Releases without clearing targetState, so a later openVideo still honours a previous start
     * request.
     */
    public void release() {
        releasePlayer(false);
    }

    /**
     * Audio focus is abandoned and the engine slot unbound even when no player is bound. With
     * clearTargetState false a pending start request survives.
     */
    private void releasePlayer(boolean clearTargetState) {
        if (player != null) {
            player.fuckCrazy(false);
            player.release();
            player = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
        AudioManager am = getAudioManager(appContext);
        am.abandonAudioFocus(null);
        QuavolixPlayerEngine.Instance().unbindPlayer(logTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listed codes are never handled here and always go to the superclass, as does any key
        // outside playback state.
        boolean isKeyCodeSupported = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 164 && keyCode != 82 && keyCode != 5 && keyCode != 6;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // Codes 79 and 85 toggle play and pause, 126 only starts, 86 and 127 only pause; all
            // other codes fall through to the superclass.
            if (keyCode != 79 && keyCode != 85) {
                if (keyCode == 126) {
                    if (!player.isPlaying()) {
                        start();
                    }

                    return true;
                } else if (keyCode != 86 && keyCode != 127) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    if (player.isPlaying()) {
                        pause();
                    }

                    return true;
                }
            } else {
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void start() {

        // Plays only in a playback state, but always records 3 as the target so a deferred start
        // happens after preparation or surface resize.
        if (isInPlaybackState()) {
            player.play();
            currentState = 3;
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        // Pauses only if actually playing; the PAUSED target is recorded regardless so a pending
        // start is cancelled.
        if (isInPlaybackState()) {
            if (player.isPlaying()) {
                player.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public void restartPlayback() {
        // Recreates the render view from the option list before reopening; openVideo still needs a
        // URI and a surface to proceed.
        buildRenderOptions();
        openVideo();
    }

    public void refreshRenderOptions() {

        buildRenderOptions();
    }

    public int getDuration() {
        // Returns -1 outside playback state. The long duration is cast to int, so values above
        // Integer.MAX_VALUE milliseconds would wrap.
        if (isInPlaybackState()) {
            long du = player.getTotalDuration();
            return (int) du;
        } else {
            return -1;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 outside playback state; the same int cast applies.
        if (isInPlaybackState()) {
            long sp = player.getCurrentPos();
            return (int) sp;
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int msec) {
        // In a playback state the seek runs now and clears any pending value; otherwise it is
        // stored for onPrepared or onSurfaceChanged.
        if (isInPlaybackState()) {
            player.seek(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public boolean isPrepared() {
        // Asks the player directly, independent of currentState.
        return player != null && player.isPrepared();
    }

    public boolean hasSurface() {
        return surfaceView != null;
    }

    @Override
    public int getBufferPercentage() {
        if (player != null) {
            return bufferPercentage;
        } else {
            return 0;
        }
    }

    /**
     * Playback states are PREPARED, 3, PAUSED, COMPLETED and STOPPED; ERROR, IDLE and PREPARING
     * are excluded, as is a null player.
     */
    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0.
        return 0;
    }


    private int aspectRatioIndex = 0;
    /**
     * Values equal their indices, so aspectRatioIndex and aspectRatio stay in step; both start at
     * 0.
     */
    private static final int[] ASPECT_RATIOS = new int[]{0, 1, 2, 3, 4, 5};
    private int aspectRatio;

    public int cycleAspectRatio() {
        // Wraps around the table: from index 5, 6 % 6 gives index 0 and aspect ratio 0.
        ++aspectRatioIndex;
        aspectRatioIndex %= ASPECT_RATIOS.length;
        aspectRatio = ASPECT_RATIOS[aspectRatioIndex];
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }

        return aspectRatio;
    }

    private List<Integer> renderOptions = new ArrayList<>();
    private int renderOptionIndex = 0;

    /**
     * Builds the enabled render types in order surface, texture, none, falling back to surface if
     * none is enabled; renderOptionIndex must stay below the rebuilt list's size.
     */
    private void buildRenderOptions() {
        renderOptions.clear();
        if (surfaceRenderEnabled) {
            renderOptions.add(1);
        }

        if (textureRenderEnabled && Build.VERSION.SDK_INT >= 14) {
            renderOptions.add(2);
        }

        if (noRenderEnabled) {
            renderOptions.add(0);
        }

        if (renderOptions.isEmpty()) {
            renderOptions.add(1);
        }

        // With the defaults the list is [2] and index 0 selects 2, a texture view.
        renderType = renderOptions.get(renderOptionIndex).intValue();
        setRenderType(renderType);
    }

    public int cycleRenderType() {
        int itemCount = renderOptions.size();
        // With a one-entry list the index stays 0 and the same render type is recreated.
        renderOptionIndex = (renderOptionIndex + 1) % itemCount;
        renderType = renderOptions.get(renderOptionIndex).intValue();
        setRenderType(renderType);
        return renderType;
    }

    public void initViewBridge() {
        // The bridge returns renderView at call time, so the player always sees the current render
        // view; its play, pause and reset do nothing.
        viewBridge = new IQuavolixViewBridge() {
            public QuavolixPlayerView getQuavolixPlayerView() {
                return renderView;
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
        };
    }

    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    public static final int RENDER_EXTRA = 3;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch and trackball events are not consumed, so they reach the parent.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    public void pauseFetching() {
        // Both fetch controls do nothing when no player is bound.
        if (player != null) {
            this.player.pauseFetcher();
        }

    }

    public void resumeFetching() {
        if (player != null) {
            player.remuseFetcher();
        }
    }


    public static String getVideoCacheDir(Context context) {
        // App-private directory named "video", passed to the engine's init in openVideo.
        return context.getDir("video", 0).getAbsolutePath();
    }

    public AudioManager getAudioManager(Context aContext) {
        try {
            // The AudioManager is cached after the first lookup, which uses the application
            // context.
            if (audioManager == null) {
                Context appContext = aContext.getApplicationContext();
                // The "audio" service lookup goes through AspectjUtil's advice via a
                // JoinPointClosure built with sysServiceJoinPoint.
                audioManager = (AudioManager) AspectjUtil.aspectOf().location(new JoinPointClosure(new Object[]{this, appContext, "audio", Factory.makeJP(sysServiceJoinPoint, this, appContext, "audio")}).linkClosureAndJoinPoint(4112));
            }
            return audioManager;
        } catch (Throwable throwable) {
            // Any Throwable from the advised call is rethrown unchecked with sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // 重新抛出切面调用可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without being declared.
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory;
        // Describes a call to Context.getSystemService(String) returning Object.
        sysServiceJoinPoint = (factory = new Factory("VideoPlayerView.java", VideoPlayerView.class)).makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 882);
    }

    static final Object getSystemServiceInternal(VideoPlayerView videoPlayerview, Context context, String name, JoinPoint joinPoint) {
        // Plain Context.getSystemService lookup with no advice applied.
        return context.getSystemService(name);
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    public void setAspectRatio(int aspectRatio) {
        // Values not in ASPECT_RATIOS are ignored and leave the current ratio; for example 3 sets
        // index 3 and pushes 3 to the render view.
        for (int i = 0; i < ASPECT_RATIOS.length; ++i) {
            if (ASPECT_RATIOS[i] == aspectRatio) {
                aspectRatioIndex = i;
                this.aspectRatio = ASPECT_RATIOS[aspectRatioIndex];
                if (renderView != null) {
                    renderView.setAspectRatio(this.aspectRatio);
                }
                return;
            }
        }

    }

    /**
     * Notified from onSurfaceCreated after an already bound player has re-initialised its surface.
     */
    public interface ReadyListener {
        void onReady();
    }

    public void setReadyListener(ReadyListener l) {
        this.readyListener = l;
    }
}
