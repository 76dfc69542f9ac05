/*
 * Keeps a player's requested settings and playback flags, and passes each engine event on twice:
 * first to the single listener set for that event, then to QuavolixPlayerLifeclyer under the
 * player's name. The base methods only record intent (mPlay, mSeekToPosition, volume, looping) and
 * reset progress tracking on prepare. Subclasses do the engine work and call the protected on*
 * methods. The state flags (mIsPrepared and the rest) are never written here, so subclasses keep
 * them current. onProgress also counts how long the position has stood still, a count that prepare
 * resets.
 */
package com.quavolix.media.player.client.player;

import android.os.Handler;
import android.os.Looper;

import com.quavolix.media.player.client.QuavolixPlayerLifeclyer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player the engine hands out under a name (see QuavolixPlayerEngine.bindPlayer). It holds what
 * the app asks of the player (source, volume, looping, a pending seek, whether to play once
 * prepared) and the playback state, and tells each event to the listeners set on it and to
 * QuavolixPlayerLifeclyer under its name. Subclasses drive the media engine.
 */
public abstract class AbstractQuavolixPlayer {

    /**
     * Both the tick period that getProgressInterval reports and the amount onProgress adds to the
     * still-time per unchanged tick. The still-time is counted in ticks, not measured, so it
     * matches real time only when ticks arrive this often.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /**
     * Bound to the main looper, for subclasses to post work onto the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by the is* getters; nothing in this class writes them, so each subclass must keep them
     * current.
     */
    protected boolean mIsPrepared;
    protected boolean mIsPreparing;
    protected boolean mIsPlaying;
    protected boolean mIsPaused;
    protected boolean mIsStopped;
    protected boolean mIsComplete;
    protected boolean mSeeking;
    protected long mTotalDuration;
    protected boolean mUseHardware;
    protected boolean mUseH265Hardware;

    protected IPlayerCallback.OnBufferingListener mOnBufferingListener;
    protected IPlayerCallback.OnProgressListener mOnProgressListener;
    private IPlayerCallback.OnPreparedListener mOnPreparedListener;
    private IPlayerCallback.OnStartListener mOnStartListener;
    private IPlayerCallback.OnPauseListener mOnPauseListener;
    private IPlayerCallback.OnStopListener mOnStopListener;
    private IPlayerCallback.OnCompleteListener mOnCompleteListener;
    private IPlayerCallback.OnErrorListener mOnErrorListener;
    private IPlayerCallback.OnLoadListener mOnLoadListener;
    private IPlayerCallback.OnSeekListener mOnSeekListener;
    private IPlayerCallback.OnRendingStartListener mOnRendingStartListener;
    private IPlayerCallback.OnVideoSizeChangeListener mOnVideoSizeChangeListener;
    private IPlayerCallback.OnInfoListener mOnInfoListener;
    private IPlayerCallback.OnOptionListener mOnOptionListener;

    /**
     * Starts empty, so a player whose setName is never called reports lifecycle events with an
     * empty name.
     */
    private String mName = "";
    private String mPlaySource;
    private IQuavolixViewBridge mBridge;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private boolean mLooping;
    /**
     * Whether playback is wanted: play sets it, and pause, stop and release clear it.
     */
    private boolean mPlay;
    private boolean mCrazy;
    private boolean mUseFetcher;
    /**
     * Pending seek target in ms; seek and setSeekToPosition both overwrite it, so only the latest
     * one is kept.
     */
    private long mSeekToPosition;
    /**
     * Starts at -1 here and again on prepare, so the first tick after prepare is compared with -1
     * rather than with the previous playback's last position.
     */
    private long mLastPosition = -1;
    /**
     * Time the position has stood still, counted as unchanged ticks times the progress interval.
     */
    private long mUnchangedMs;

    public abstract long getCurrentPos();

    public abstract long getTotalDuration();

    public abstract void pauseFetcher();

    public abstract void remuseFetcher();

    /** The name the engine binds this player under; events reach QuavolixPlayerLifeclyer with it. */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Base part of prepare: clears completion and the still-position tracking so a stall count
     * does not carry over into a new preparation; subclasses add the engine work.
     */
    public void prepare() {
        mIsComplete = false;
        mLastPosition = -1;
        mUnchangedMs = 0;
    }

    /** Asks for playback: now when prepared, else as soon as the player is prepared. */
    public void play() {
        mPlay = true;
        // Clearing completion makes isCompleted false as soon as a replay is asked for, before the
        // engine restarts.
        mIsComplete = false;
    }

    /**
     * pause, stop and release only drop the wish to play here; halting the engine is left to
     * subclasses.
     */
    public void pause() {
        mPlay = false;
    }

    public void stop() {
        mPlay = false;
    }

    /** Stops playback and frees the player's resources. */
    public void release() {
        mPlay = false;
    }

    /** Seeks to time (ms); before the player is prepared the seek waits for it. */
    public void seek(long time) {
        // Only stored, so calling seek twice before prepare keeps just the second target.
        mSeekToPosition = time;
    }

    public void setPlaySource(String url) {
        mPlaySource = url;
    }

    public String getPlaySource() {
        return mPlaySource;
    }

    public void setQuavolixViewBridge(IQuavolixViewBridge bridge) {
        mBridge = bridge;
    }

    public IQuavolixViewBridge getQuavolixBridge() {
        return mBridge;
    }

    public QuavolixPlayerView getQuavolixPlayerView() {
        // Null when no bridge has been set.
        return mBridge == null ? null : mBridge.getQuavolixPlayerView();
    }

    public void setVolume(float left, float right) {
        // Kept exactly as given, with no clamping; both sides default to 1.0.
        mLeftVolume = left;
        mRightVolume = right;
    }

    public float getLeftVolume() {
        return mLeftVolume;
    }

    public float getRightVolume() {
        return mRightVolume;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /** The video's rotation in degrees, as the stream reports it; subclasses turn their view. */
    public void setRotation(int rotation) {
    }

    public boolean isPlay() {
        return mPlay;
    }

    public long getSeekToPosition() {
        return mSeekToPosition;
    }

    public void setSeekToPosition(long position) {
        mSeekToPosition = position;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    public boolean isCompleted() {
        return mIsComplete;
    }

    public boolean isPreparing() {
        return mIsPreparing;
    }

    /**
     * isPerpared and isPrepared return the same flag.
     */
    public boolean isPerpared() {
        return mIsPrepared;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    /** Whether remote sources go through the engine's cache proxy (see QuavolixPlayerEngine.getProxy). */
    public void setFetcher(boolean useFetcher) {
        mUseFetcher = useFetcher;
    }

    public boolean isUsefetcher() {
        return mUseFetcher;
    }

    /** The cache proxy's per-source work is tied to playback only for sources played through it. */
    public boolean isEnableNetOpt() {
        // Returns the same flag as isUsefetcher.
        return mUseFetcher;
    }

    public void useHardware(boolean useHardware) {
        mUseHardware = useHardware;
    }

    public void set265Hardware(boolean useHardware) {
        mUseH265Hardware = useHardware;
    }

    /** Crazy mode: decode every frame, dropping and skipping nothing. */
    public void fuckCrazy(boolean crazy) {
        mCrazy = crazy;
    }

    public boolean isCrazy() {
        return mCrazy;
    }

    /**
     * Fixed at PROGRESS_INTERVAL_MS; onProgress also uses it as the time each unchanged tick adds.
     */
    public long getProgressInterval() {
        return PROGRESS_INTERVAL_MS;
    }

    public void setOnOptionListener(IPlayerCallback.OnOptionListener listener) {
        mOnOptionListener = listener;
    }

    /**
     * The option listener is the only listener with a getter, so subclasses can reach it when they
     * create a media player.
     */
    public IPlayerCallback.OnOptionListener getOnOptionListener() {
        return mOnOptionListener;
    }

    public void setOnPreparedListener(IPlayerCallback.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnStartListener(IPlayerCallback.OnStartListener listener) {
        mOnStartListener = listener;
    }

    public void setOnPauseListener(IPlayerCallback.OnPauseListener listener) {
        mOnPauseListener = listener;
    }

    public void setOnStopListener(IPlayerCallback.OnStopListener listener) {
        mOnStopListener = listener;
    }

    public void setOnCompleteListener(IPlayerCallback.OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public void setOnErrorListener(IPlayerCallback.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLoadListener(IPlayerCallback.OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setOnSeekListener(IPlayerCallback.OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    public void setOnProgressListener(IPlayerCallback.OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setOnBufferingListener(IPlayerCallback.OnBufferingListener listener) {
        mOnBufferingListener = listener;
    }

    public void setOnRendingStartListener(IPlayerCallback.OnRendingStartListener listener) {
        mOnRendingStartListener = listener;
    }

    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener listener) {
        mOnVideoSizeChangeListener = listener;
    }

    public void setOnInfoListener(IPlayerCallback.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    protected void onPrepare() {
        // Every on* dispatcher uses this order: the player's own listener first, if set, then the
        // QuavolixPlayerLifeclyer singleton with mName. A listener that throws therefore keeps the
        // lifecycle from hearing the event.
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
        QuavolixPlayerLifeclyer.getInstance().onPrepared(mName);
    }

    protected void onPlayStart() {
        if (mOnStartListener != null) {
            mOnStartListener.onStart();
        }
        QuavolixPlayerLifeclyer.getInstance().onStart(mName);
    }

    protected void onPause() {
        if (mOnPauseListener != null) {
            mOnPauseListener.onPause();
        }
        QuavolixPlayerLifeclyer.getInstance().onPause(mName);
    }

    protected void onStop() {
        if (mOnStopListener != null) {
            mOnStopListener.onStop();
        }
        QuavolixPlayerLifeclyer.getInstance().onStop(mName);
    }

    protected void onComplete() {
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onComplete();
        }
        QuavolixPlayerLifeclyer.getInstance().onComplete(mName);
    }

    protected void onError(int errorCode) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(errorCode);
        }
        QuavolixPlayerLifeclyer.getInstance().onError(mName, errorCode);
    }

    protected void onLoad(boolean loading) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onLoad(loading);
        }
        QuavolixPlayerLifeclyer.getInstance().onLoad(mName, loading);
    }

    protected void onSeek(long time) {
        if (mOnSeekListener != null) {
            mOnSeekListener.onSeek(time);
        }
        QuavolixPlayerLifeclyer.getInstance().onSeek(mName, time);
    }

    /**
     * A progress tick. A position equal to the last tick's is also told as "progress not
     * changed", with isTimeout once it has stood still for QuavolixPlayerLifeclyer.PROGRESS_TIMEOUT_MS.
     */
    protected void onProgress(long position, long duration) {
        // Listeners hear every tick, unchanged ones included, before the still-position check
        // runs.
        if (mOnProgressListener != null) {
            mOnProgressListener.onPorgress(position, duration);
        }
        QuavolixPlayerLifeclyer lifecycle = QuavolixPlayerLifeclyer.getInstance();
        lifecycle.onProgress(mName, position, duration);
        // Example with the 1000 ms interval: ticks at 5000, 5000, 5000 report "not changed" twice,
        // with mUnchangedMs at 1000 and then 2000. A following tick at 6000 resets the count to 0
        // and is not reported. isTimeout turns true once the sum reaches PROGRESS_TIMEOUT_MS and
        // stays true while the position stands.
        if (position == mLastPosition) {
            mUnchangedMs += getProgressInterval();
            lifecycle.onProgressNotChange(mName, mUnchangedMs >= QuavolixPlayerLifeclyer.PROGRESS_TIMEOUT_MS);
        } else {
            mUnchangedMs = 0;
        }
        // Stored after the check so the next tick is compared with this one.
        mLastPosition = position;
    }

    protected void onBuffering(int percent) {
        if (mOnBufferingListener != null) {
            mOnBufferingListener.onBuffering(percent);
        }
        QuavolixPlayerLifeclyer.getInstance().onBuffering(mName, percent);
    }

    protected void onRendingStart() {
        // Unlike every other event, rendering start reaches only this player's listener, not
        // QuavolixPlayerLifeclyer.
        if (mOnRendingStartListener != null) {
            mOnRendingStartListener.onRendingStart();
        }
    }

    protected void onVideoSize(int width, int height, int sarNum, int sarDen) {
        // The view is looked up at each event, so listeners get whatever view the bridge holds
        // now, or null when there is no bridge.
        QuavolixPlayerView view = getQuavolixPlayerView();
        if (mOnVideoSizeChangeListener != null) {
            mOnVideoSizeChangeListener.onVideoSizeChange(view, width, height, sarNum, sarDen);
        }
        QuavolixPlayerLifeclyer.getInstance().onVideoSizeChange(mName, view, width, height, sarNum, sarDen);
    }

    protected void onListenerInfo(IMediaPlayer mp, int what, int extra) {
        if (mOnInfoListener != null) {
            // The boolean that onInfo returns is ignored here, and so is the lifecycle's.
            mOnInfoListener.onInfo(mp, what, extra);
        }
        QuavolixPlayerLifeclyer.getInstance().onInfo(mName, mp, what, extra);
    }
}
