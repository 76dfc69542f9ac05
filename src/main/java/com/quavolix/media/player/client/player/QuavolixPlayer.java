/*
 * Wraps an IjkMediaPlayer in the AbstractQuavolixPlayer state model and forwards the native
 * player's callbacks to the base class's onPrepare, onLoad, onProgress, onError and related hooks.
 * prepare discards any previous native player, builds a new one with this object as every
 * listener, then applies options, surface, volume and looping before setting the source and
 * calling prepareAsync. onPrepared sets mIsPrepared and then starts playback or a pending seek.
 * The inherited flags (mIsPrepared, mIsPlaying, mIsPaused, mIsStopped, mIsPreparing, mSeeking)
 * gate play, seek and pause, which reach the native player only between onPrepared and stop. A
 * Handler-posted runnable reports progress while playing, and the cache proxy reports download
 * percentage through onCacheAvailable.
 */
package com.quavolix.media.player.client.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.VideoCacheConfig;
import com.danikula.videocache.VideoCacheLog;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.engine.FileMediaDataSource;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * ijk播放器
 */
public class QuavolixPlayer extends AbstractQuavolixPlayer implements CacheListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    private FileMediaDataSource mFileMediaDataSource;
    /**
     * Native player owned by this object; prepare replaces it with a new instance each time, and
     * release and prepare set it to null.
     */
    private IMediaPlayer m_MediaPlayer;

    private final String TAG = "QuavolixPlayer";

    /**
     * Decides whether prepare requests transient audio focus and whether release abandons it; it
     * is set only through the constructor.
     */
    private boolean isRequestAudioFocus = true;
    /**
     * Read by stop: when true, the proxy client for the current play source is shut down whenever
     * playback stops and net optimisation is enabled.
     */
    private boolean shutDownProxyIfStop = true;

    private boolean clearDns = false;
    /**
     * Either this flag or the engine-wide QuavolixPlayerEngine.justTest selects the first option
     * set in initOption.
     */
    private boolean justTest = false;

    /**
     * When false, initOption skips every built-in codec and format option, so only dns_cache_clear
     * and the option listener can configure the player.
     */
    private boolean defaultOption = true;

    public boolean isClearDns() {
        return clearDns;
    }

    public void setClearDns(boolean clearDns) {
        this.clearDns = clearDns;
    }

    public boolean isJustTest() {
        return justTest;
    }

    public boolean isDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(boolean defaultOption) {
        this.defaultOption = defaultOption;
    }

    public void setJustTest(boolean justTest) {
        this.justTest = justTest;
    }

    /**
     * Casts to IjkMediaPlayer, which holds because initIJKPlayer is the only place that creates
     * the player, so this must run after initIJKPlayer and before the source is set. The numeric
     * first argument of setOption is passed through unchanged.
     */
    private void initOption() {

        // The two branches share the DNS and hardware-decoding settings; the non-test branch adds
        // min-frames, safe, accurate seek, and crazy-mode dependent frame dropping.
        if (QuavolixPlayerEngine.justTest || isJustTest()) {

            //DNS 优化
            if (isClearDns()) {
                ((IjkMediaPlayer) m_MediaPlayer).setOption(1, "dns_cache_clear", 1);
            }

            if (isDefaultOption()) {
                //硬解码
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "mediacodec", mUseHardware ? 1 : 0);

                //h265 硬解码
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "mediacodec-hevc", mUseH265Hardware ? 1 : 0);

                //关闭 opensles
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "opensles", 0);

                //颜色格式
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

                //准备完成后不自动播放
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "start-on-prepared", 0);

                ((IjkMediaPlayer) m_MediaPlayer).setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "framedrop", 1);
                ((IjkMediaPlayer) m_MediaPlayer).setOption(2, "skip_loop_filter", 48);
            }

        } else {
            //DNS 优化
            if (isClearDns()) {
                ((IjkMediaPlayer) m_MediaPlayer).setOption(1, "dns_cache_clear", 1);
            }
            // Unlike the test branch, this one never sets mediacodec-hevc, so mUseH265Hardware has
            // no effect here.
            if (isDefaultOption()) {
                //硬解码
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "mediacodec", mUseHardware ? 1 : 0);

                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "mediacodec-avc", 0);


                DebugLog.e(TAG, "硬件:" + mUseHardware + ",fuck crazy:" + isCrazy());

                //关闭 opensles
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "opensles", 0);


                //颜色格式
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "min-frames", 20);
                ((IjkMediaPlayer) m_MediaPlayer).setOption(1, "safe", 0);

                DebugLog.e(TAG, "mUseHardware : " + mUseHardware + " , isCrazy : " + isCrazy());

                // Crazy mode turns frame dropping off and uses the negative skip values; otherwise
                // frames may drop and skip_loop_filter uses 48, matching the test branch.
                if (isCrazy()) {
                    ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "framedrop", 0);

                    ((IjkMediaPlayer) m_MediaPlayer).setOption(2, "skip_loop_filter", -16);

                    ((IjkMediaPlayer) m_MediaPlayer).setOption(2, "skip_idct", -16);
                } else {
                    ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "framedrop", 1);
                    ((IjkMediaPlayer) m_MediaPlayer).setOption(2, "skip_loop_filter", 48);
                }

                //准备完成后不自动播放
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "start-on-prepared", 0);
                //精确seek
                ((IjkMediaPlayer) m_MediaPlayer).setOption(4, "enable-accurate-seek", 1);


                //关闭 range 支持检测
                ((IjkMediaPlayer) m_MediaPlayer).setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            }
        }


        // Runs after all built-in options, so the listener receives the player with them already
        // applied and can add its own before the source is set.
        if (getOnOptionListener() != null) {
            getOnOptionListener().onOption(m_MediaPlayer);
        }
    }

    /**
     * Registers this object for every callback the class implements; onBufferingUpdate is
     * registered but has an empty body.
     */
    private void initIJKPlayer() {
        m_MediaPlayer = new IjkMediaPlayer();
        m_MediaPlayer.setOnPreparedListener(this);
        m_MediaPlayer.setOnVideoSizeChangedListener(this);
        m_MediaPlayer.setOnCompletionListener(this);
        m_MediaPlayer.setOnErrorListener(this);
        m_MediaPlayer.setOnInfoListener(this);
        m_MediaPlayer.setOnSeekCompleteListener(this);
        m_MediaPlayer.setOnBufferingUpdateListener(this);

    }

    /**
     * Only stores the audio-focus choice; no native player exists until prepare is called.
     */
    public QuavolixPlayer(boolean isRequestAudioFocus) {
        this.isRequestAudioFocus = isRequestAudioFocus;
    }

    /**
     * Every call builds a fresh native player, so prepare also serves to restart or switch sources
     * after setPlaySource.
     */
    public void prepare() {
        super.prepare();
        final String url = getPlaySource();
        // With an empty source the method reports 502 and returns before touching the existing
        // player or the loading state.
        if (TextUtils.isEmpty(url)) {
            onError(502);
            return;
        }
        mIsPreparing = true;
        mSeeking = false;
        onLoad(true);
        // The old player is captured in a local and reset and released on a new thread, so the
        // calling thread doesn't wait for it; nulling the field at once lets a new player be built
        // right away.
        if (m_MediaPlayer != null) {
            final IMediaPlayer iMediaPlayer = m_MediaPlayer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    iMediaPlayer.reset();
                    iMediaPlayer.release();
                    DebugLog.i(TAG, "播放器释放完毕");
                }
            }).start();
            m_MediaPlayer = null;
        }
        // After the block above the field is always null here, so a new player is created on every
        // prepare.
        if (m_MediaPlayer == null) {
            DebugLog.i(TAG, "创建新的播放器");
            initIJKPlayer();
        }
        if (m_MediaPlayer != null) {
            if (isPlaying()) {
                stop();
            }
            // Options, surface, volume and looping are applied before initMediaSource because
            // prepareAsync is started inside it.
            initOption();
            initSurface();
            setVolume(getLeftVolume(), getRightVolume());
            setLooping(isLooping());
            // Focus is requested with no change listener and transient gain; release abandons it
            // with the same null listener.
            if (isRequestAudioFocus) {
                Context ctx = QuavolixPlayerEngine.Instance().getContext();
                AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            // A failing setDataSource or prepareAsync is reported as 503 instead of propagating to
            // the caller.
            try {
                initMediaSource(url);
            } catch (Exception e) {
                e.printStackTrace();
                onError(503);
            }
        }
    }

    public void pauseFetcher() {
    }

    public void remuseFetcher() {
    }


    /**
     * Tears down in order: progress loop and loading indicator, cache listener, audio focus,
     * listeners, then the native player, which unlike in prepare is released on the calling
     * thread.
     */
    public void release() {
        super.release();
        if (mHandler != null) {
            onLoad(false);
            mHandler.removeCallbacks(mRunnable);
        }
        //取消当前的缓存监听
        VideoCacheLog.d("VideoNetOpt","QuavolixPlayer release unregisterCacheListener");
        QuavolixPlayerEngine.Instance().getProxy().unregisterCacheListener(this);


        if (isRequestAudioFocus) {
            Context ctx = QuavolixPlayerEngine.Instance().getContext();
            AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        this.mOnBufferingListener = null;
        this.mOnProgressListener = null;

        // stop runs only when isPlaying reports true, so a paused player is released without the
        // proxy shutdown that stop performs.
        if (m_MediaPlayer != null) {
            if (isPlaying()) {
                stop();
            }
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    /**
     * Removing before posting keeps at most one pending progress tick, so repeated play calls
     * don't start parallel loops.
     */
    private void updateProgress() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, getProgressInterval());
    }

    /**
     * Reschedules itself on every tick, even when not playing; only pause, stop, release and
     * onCompletion end the loop by removing the callback.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                onProgress(m_MediaPlayer.getCurrentPosition(), m_MediaPlayer
                        .getDuration());
            }
            updateProgress();
        }
    };

    @Override
    public void play() {
        super.play();
        // Before onPrepared mIsPrepared is false and nothing happens; onPrepared then calls play
        // if isPlay() is set.
        if (m_MediaPlayer != null && mIsPrepared) {
            try {
                m_MediaPlayer.start();
            } catch (IllegalStateException e) {
                // A start rejected by the player leaves every flag unchanged and starts no
                // progress loop.
                DebugLog.e(TAG, "MediaPlayer start Failed!");
                return;
            }
            mIsPreparing = false;
            mIsPlaying = true;
            mIsStopped = false;
            mIsPaused = false;
            // The total duration is refreshed on each successful start.
            mTotalDuration = m_MediaPlayer.getDuration();
            onPlayStart();
            updateProgress();
        }
    }

    /**
     * Does nothing when no view is attached; a view attached later gets its surface through
     * setQuavolixViewBridge.
     */
    public void initSurface() {

        QuavolixPlayerView view = getQuavolixPlayerView();
        if (view != null && m_MediaPlayer != null) {
            m_MediaPlayer.setSurface(view.getSurface());
        }
    }

    /**
     * Applies the new view's surface right away if a player already exists; otherwise initSurface
     * applies it during prepare.
     */
    @Override
    public void setQuavolixViewBridge(IQuavolixViewBridge iQuavolixViewBridge) {
        super.setQuavolixViewBridge(iQuavolixViewBridge);
        if (m_MediaPlayer != null && iQuavolixViewBridge != null && iQuavolixViewBridge.getQuavolixPlayerView() != null) {
            m_MediaPlayer.setSurface(iQuavolixViewBridge.getQuavolixPlayerView().getSurface());
        }
    }

    /**
     * Paths starting with "/" and any URL containing ".m3u8" go to the player unchanged; only
     * other URLs are routed through the cache proxy, and only when isUsefetcher() is true.
     */
    private void initMediaSource(String url) throws Exception {
        if (url.startsWith("/")) {
            m_MediaPlayer.setDataSource(url);
            afterSetSource();
        } else if (!url.contains(".m3u8")) {
            Log.i("VideoNetOpt"," initMediaSource proxyUrl " + QuavolixPlayerEngine.Instance().getProxy().getProxyUrl(url));
            m_MediaPlayer.setDataSource(isUsefetcher() ? QuavolixPlayerEngine.Instance().getProxy().getProxyUrl(url) : url);
            afterSetSource();
        } else {
            m_MediaPlayer.setDataSource(url);
            afterSetSource();
        }
    }

    /**
     * Removes this object from the cache proxy's listeners; it is registered again only once
     * onPrepared runs for the new source.
     */
    @Override
    public void setPlaySource(String url) {
        super.setPlaySource(url);

        VideoCacheLog.d("VideoNetOpt","QuavolixPlayer setPlaySource registerCacheListener");
        QuavolixPlayerEngine.Instance().getProxy().unregisterCacheListener(this);
    }

    public void setVolume(float left, float right) {
        super.setVolume(left, right);
        if (m_MediaPlayer != null) {
            m_MediaPlayer.setVolume(left, right);
        }
    }

    /**
     * Keeps the screen on during playback and starts asynchronous preparation, which ends in
     * onPrepared or onError.
     */
    private void afterSetSource() {
        m_MediaPlayer.setScreenOnWhilePlaying(true);
        m_MediaPlayer.prepareAsync();
    }

    /**
     * Nothing reaches the native player before it is prepared; onPrepared later replays a non-zero
     * getSeekToPosition.
     */
    public void seek(long time) {
        super.seek(time);
        DebugLog.d("seektime", "seek2time:" + time);
        if (m_MediaPlayer != null && mIsPrepared) {
            // A target equal to the duration is moved one unit back; for duration 60000 a seek to
            // 60000 becomes 59999, while a zero duration never triggers this.
            if (time == m_MediaPlayer.getDuration() && time >= 1) {
                time = time - 1;
            }
            m_MediaPlayer.seekTo(time);
            // mSeeking stays true until onSeekComplete; clearing the pending position stops
            // onPrepared from seeking again on a later prepare.
            mSeeking = true;
            setSeekToPosition(0);
            onSeek(time);
        }
    }

    /**
     * The progress loop and loading indicator are stopped even when the player is not yet
     * prepared; the native pause and flag changes need a prepared player.
     */
    public void pause() {
        super.pause();
        if (mHandler != null) {
            onLoad(false);
            mHandler.removeCallbacks(mRunnable);
        }
        if (m_MediaPlayer != null && mIsPrepared) {
            m_MediaPlayer.pause();
            mIsPaused = true;
            mIsStopped = false;
            mIsPlaying = false;
            mIsPreparing = false;
            mSeeking = false;
            onPause();
        }
    }

    /**
     * Returns 0 when no native player exists, e.g. before the first prepare or after release.
     */
    public long getTotalDuration() {
        if (m_MediaPlayer != null) {
            return m_MediaPlayer.getDuration();
        }
        return 0;
    }

    public void setLooping(boolean enable) {
        super.setLooping(enable);
        if (m_MediaPlayer != null) {
            m_MediaPlayer.setLooping(enable);
        }
    }

    public long getCurrentPos() {
        if (m_MediaPlayer != null) {
            return m_MediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setShutDownProxyIfStop(boolean shutDownProxyIfStop) {
        this.shutDownProxyIfStop = shutDownProxyIfStop;
    }

    /**
     * The proxy block below runs even when no native player exists, so stop on an unprepared
     * object can still shut down the source's proxy client.
     */
    public void stop() {
        super.stop();
        if (m_MediaPlayer != null) {
            if (mHandler != null) {
                onLoad(false);
                mHandler.removeCallbacks(mRunnable);
            }
            // The player is stopped before the flags are reset, and mIsPrepared becomes false, so
            // play and seek are ignored until the next prepare.
            m_MediaPlayer.stop();
            onStop();
            mIsStopped = true;
            mIsPaused = false;
            mIsPlaying = false;
            mIsPrepared = false;
            mIsPreparing = false;
            mSeeking = false;
        }
        try {
            // Any exception from the proxy shutdown is printed and not rethrown, so stop always
            // completes.
            if (VideoCacheConfig.isEnabled() && isEnableNetOpt()) {
                //清理当前播放源的proxy
                // With shutDownProxyIfStop false the session is kept across stops.
                if (shutDownProxyIfStop) {
                    QuavolixPlayerEngine.Instance().getProxy().shutdownClient(getPlaySource());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    /**
     * Marks the player ready before calling onPrepare, so listeners see mIsPrepared as true.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        mIsPrepared = true;
        mIsPreparing = false;
        mIsStopped = false;
        mIsPaused = false;
        mSeeking = false;
        onLoad(false);
        onPrepare();

        VideoCacheLog.d("VideoNetOpt","QuavolixPlayer onPrepared registerCacheListener");
        // Cache progress is followed only from here on; onCacheAvailable then feeds onBuffering
        // until setPlaySource or release unregisters this object.
        QuavolixPlayerEngine.Instance().getProxy().registerCacheListener(this, getPlaySource());

        // Playback starts before the pending seek, and both need the mIsPrepared set above.
        if (isPlay()) {
            play();
        }
        if (getSeekToPosition() != 0) {
            seek(getSeekToPosition());
        }

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
        onVideoSize(width, height, sar_num, sar_den);
    }

    @Override
    public void setRotation(int rotation) {
        super.setRotation(rotation);
        if (getQuavolixPlayerView() != null) {
            getQuavolixPlayerView().setVideoRotation(rotation);
        }
    }

    /**
     * Buffering start and end toggle the loading indicator, rendering start calls onRendingStart,
     * and bad interleaving is reported as error 500; every other code, including unlisted ones,
     * reaches onListenerInfo.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                DebugLog.i(TAG, "Buffering start");
                onLoad(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                DebugLog.i(TAG, "Buffering end, start play");
                onLoad(false);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                setRotation(extra);
                DebugLog.w(TAG, "ROTATION changed, extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                DebugLog.w(TAG, "It's too complex for the decoder, extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                DebugLog.e(TAG, "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                onError(500);
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                DebugLog.w(TAG, "A new set of metadata is available, extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                DebugLog.e(TAG, "The stream cannot be seeked, extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
                break;
            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                DebugLog.w(TAG, "Unknown info, extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                DebugLog.i(TAG, "onRending start");
                onRendingStart();
                break;
            default:
                DebugLog.i(TAG, "Unknown info code: " + what + ", extra is " + extra);
                this.onListenerInfo(iMediaPlayer, what, extra);
        }
        // Every info code is reported as handled.
        return true;
    }

    /**
     * Unsupported codec and non-progressive files map to 504, and every other error code maps to
     * 500.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {
        switch (framework_err) {
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                DebugLog.e(TAG, "Codec unsupport, extra is " + impl_err);
                onError(504);
                break;

            default:
                switch (framework_err) {
                    case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        DebugLog.e(TAG, "File not valid for progressive playback, extra is " + impl_err);
                        onError(504);
                        break;
                    case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        DebugLog.e(TAG, "Media Server died, extra is " + impl_err);
                        onError(500);
                        break;
                    case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                        DebugLog.e(TAG, "Unknown error, extra is " + impl_err);
                        onError(500);
                        break;
                    default:
                        DebugLog.e(TAG, "error what is " + framework_err + "  code is " + impl_err);
                        onError(500);
                        break;
                }
        }
        // stop runs after each error, which clears mIsPrepared, so play and seek are ignored until
        // prepare is called again.
        stop();
        return true;
    }

    /**
     * mIsPrepared stays true, so play or seek can still restart playback after completion without
     * a new prepare.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (mHandler != null) {
            onLoad(false);
            mHandler.removeCallbacks(mRunnable);
        }
        mIsComplete = true;
        mIsPlaying = false;
        mSeeking = false;
        onComplete();
    }

    /**
     * Clears the flag that seek set; the position is only logged.
     */
    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        mSeeking = false;
        DebugLog.d("seektime", "seekcomplete:" + iMediaPlayer.getCurrentPosition());

    }

    /**
     * Fires only while this object is registered with the proxy, which happens in onPrepared for
     * the current play source.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        //获取缓存的百分比
        onBuffering(percentsAvailable);

    }


}
