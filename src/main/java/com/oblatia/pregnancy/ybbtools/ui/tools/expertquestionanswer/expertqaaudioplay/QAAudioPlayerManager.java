/*
 * Plays one question-and-answer audio item at a time through a single shared MediaPlayer, routing
 * the URL through an HTTP caching proxy when one exists and fanning every state change out to
 * registered listeners. QAPlayerService.onCreate calls initPlayer, which must run before load,
 * play or stop. load resets the player and prepares the new source asynchronously, and the
 * prepared callback starts playback; pause, stop, completion and error then undo what play set up.
 * playerState is checked first by every public action. Each played stretch is sent to the injected
 * controller as a start and end position with a reason code.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.sdk.core.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public class QAAudioPlayerManager implements CacheListener {

    /**
     * Application context, so the noisy receiver registered on it is not tied to an activity's
     * lifetime.
     */
    private Context appContext;
    private MediaPlayer mediaPlayer;
    private QAPlayerService playerService;
    private Handler handler;
    private QANoisyAudioStreamReceiver noisyReceiver;
    private IntentFilter noisyFilter;
    private boolean noisyRegistered;
    private HttpProxyCacheServer cacheProxy;
    private QAAudioFocusManager audioFocus;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while the
     * loops here are iterating.
     */
    private final List<QAPlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One of the five STATE constants below; each action runs only from the states it checks.
     */
    private int playerState = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_ERROR = 4;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private QAAudioItem currentItem;
    /**
     * Bounds of the stretch being played, in MediaPlayer milliseconds; reportPlayback sends both
     * and zeroes them.
     */
    private long playStartPosition;
    private long playEndPosition;

    /**
     * Filled by ToolInjector.inject in the constructor, before any report can be made.
     */
    @Inject
    ExpertQuestionAnswerController controller;

    private QAAudioPlayerManager() {
        ToolInjector.inject(this);
    }

    /**
     * Lazy holder: the instance is built on the first call, and JVM class initialisation makes
     * that thread-safe.
     */
    public static QAAudioPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        if (percentsAvailable == 100) {
            LogUtil.log("缓存完成：" + url);
        }
        for (QAPlayerListener listener : listeners) {
            listener.onBufferingUpdate(percentsAvailable);
        }
    }

    /**
     * Binds the player service only while no service reference is held, so calls after a
     * successful lookup do nothing.
     */
    public static void initService(Context context) {
        if (getInstance().playerService == null) {
            QAPlayerServiceHelper.withContext(context).bindService();
            getInstance().playerService = QAPlayerServiceHelper.withContext(context).getPlayerService();
        }
    }

    /**
     * play, pause and stop use the context, focus manager, handler and receiver created here
     * without null checks, so this must run first.
     */
    public void initPlayer(Context context) {
        appContext = context.getApplicationContext();
        this.cacheProxy = ProxyCacheHolder.getVideoCache(context);
        audioFocus = new QAAudioFocusManager(context);
        mediaPlayer = new MediaPlayer();
        // Main-looper handler, so progress callbacks run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        noisyReceiver = new QANoisyAudioStreamReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Read before the state changes, because getCurrentPosition returns 0 outside
                // PLAYING and PAUSED.
                playEndPosition = getCurrentPosition();
                reportPlayback(2);
                for (QAPlayerListener listener : listeners) {
                    listener.onPlayerCompletion();
                }
                // Leaves the playing state so that stop() does not report this playback again.
                playerState = STATE_PAUSED;
                stop();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If stop ran while the source was preparing, the state is no longer PREPARING and
                // playback is not started.
                if (isPreparing()) {
                    play();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // ERROR is not PLAYING, so the stop below resets the player but reports no
                // playback.
                playerState = STATE_ERROR;
                for (QAPlayerListener listener : listeners) {
                    listener.onPlayError(what, extra);
                }
                stop();
                // Returning true keeps MediaPlayer from also calling the completion listener.
                return true;
            }
        });
    }

    public void addListener(QAPlayerListener listener) {
        // Duplicate registrations are ignored, so each listener receives each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QAPlayerListener listener) {
        listeners.remove(listener);
    }

    public void load(QAAudioItem item) {
        if (item == null) {
            return;
        }
        this.currentItem = item;
        // Every newly loaded item starts its first stretch at 0.
        playStartPosition = 0;
        try {
            // Without initPlayer the player is null, so only currentItem changes and the state
            // stays as it was.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                String url = currentItem.getUrl();
                if (cacheProxy != null) {
                    // The cache listener is registered for the original URL before getProxyUrl
                    // swaps in the proxy address that the player is given.
                    cacheProxy.registerCacheListener(this, currentItem.getUrl());
                    url = cacheProxy.getProxyUrl(currentItem.getUrl());
                }
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();//prepare之后自动播放

                playerState = STATE_PREPARING;
            }
        } catch (IOException e) {
            e.printStackTrace();
            playerState = STATE_ERROR;
            for (QAPlayerListener listener : listeners) {
                listener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            stop();
        }

    }

    /**
     * Preparing cancels, playing pauses, paused resumes; the idle and error states go to
     * onReleased.
     */
    public void togglePlayPause() {
        if (isPreparing()) {
            stop();
        } else  if(isPlaying()) {
            pause();
        } else if (isPaused()) {
            play();
        } else {
            onReleased();
        }
    }

    public void play() {
        // Only a preparing or paused player can start; any other state returns with nothing
        // changed.
        if (!isPreparing() && !isPaused()) {
            return;
        }

        // If focus is refused nothing changes, so a PREPARING player stays PREPARING until
        // togglePlayPause or stop ends it.
        if (audioFocus.requestFocus()) {
            mediaPlayer.start();
            playerState = STATE_PLAYING;

            handler.post(progressUpdater);
            // Registered only here and unregistered in pauseInternal or stop, so each play should be
            // matched by one pause or stop.
            appContext.registerReceiver(noisyReceiver, noisyFilter);
            noisyRegistered = true;

            for (QAPlayerListener listener : listeners) {
                listener.onPlayerStart();
            }
        }
    }

    public void pause() {
        pauseInternal(true);
    }

    /**
     * Passing false pauses but keeps audio focus held; pause passes true.
     */
    public void pauseInternal(boolean abandonAudioFocus) {
        if (!isPlaying()) {
            return;
        }
        // Reports the stretch so far as reason 1, then starts the next stretch at the pause point:
        // paused at 42000 ms, the report ends at 42000 and playStartPosition becomes 42000.
        playEndPosition = getCurrentPosition();
        reportPlayback(1);
        playStartPosition = getCurrentPosition();
        mediaPlayer.pause();
        playerState = STATE_PAUSED;

        stopPlaybackWatchers();
        if (abandonAudioFocus) {
            audioFocus.abandonFocus();
        }

        for (QAPlayerListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    /** Stops what play() started beside the player: the progress updates and the headphones receiver. */
    private void stopPlaybackWatchers() {
        handler.removeCallbacks(progressUpdater);
        // unregisterReceiver throws for a receiver that is not registered, so the flag stops a
        // second pause or stop from calling it again.
        if (noisyRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
    }

    public void stop() {
        // Stopping while idle is a no-op, so listeners hear onPlayerStop once per stop from any
        // other state.
        if (isIdle()) {
            return;
        }

        // Only a playing stretch is reported here; a paused stretch was already reported by
        // pauseInternal.
        if (isPlaying()) {
            playEndPosition = getCurrentPosition();
            reportPlayback(6);
        }
        stopPlaybackWatchers();
        audioFocus.abandonFocus();

        // Errors from reset are swallowed, so the state still reaches IDLE and listeners still
        // receive onPlayerStop.
        try {
            mediaPlayer.reset();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        QAPlayerServiceHelper.withContext(appContext).release();
        if (cacheProxy != null) {
            cacheProxy.unregisterCacheListener(this);
        }


        playerState = STATE_IDLE;

        for (QAPlayerListener listener : listeners) {
            listener.onPlayerStop();
        }
    }

    /**
     * 释放资源
     */
    void releasePlayer() {
        // Reset comes before release. Once the field is null, load does nothing until initPlayer
        // builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(int pos) {
        // pos is in milliseconds. Listeners get the target position at once instead of waiting up
        // to PROGRESS_INTERVAL_MS for the next tick.
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(pos);

            for (QAPlayerListener listener : listeners) {
                //同步当前进度
                listener.onProgressUpdate(pos, mediaPlayer.getDuration());
            }
        }
    }

    public long getCurrentPosition() {
        // Outside PLAYING and PAUSED this returns 0 instead of querying a reset or failed player.
        if (isPlaying() || isPaused()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Posted by play; while playing, it sends position and duration to listeners every
     * PROGRESS_INTERVAL_MS (500 ms).
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (QAPlayerListener listener : listeners) {
                    listener.onProgressUpdate(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }

            // The runnable keeps posting itself even when not playing; pauseInternal and stop remove
            // it.
            handler.postDelayed(this,  PROGRESS_INTERVAL_MS);
        }
    };

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return playerState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == STATE_PAUSED;
    }

    public boolean isPreparing() {
        return playerState == STATE_PREPARING;
    }

    public boolean isIdle() {
        return playerState == STATE_IDLE;
    }

    public boolean isError() {
        return playerState == STATE_ERROR;
    }

    public boolean isCached(String url) {
        return cacheProxy != null && cacheProxy.isCached(url);
    }

    public boolean isCurrentCached() {
        // Assumes load has already set currentItem; a null URL counts as not cached.
        if (currentItem.getUrl() == null) {
            return false;
        }

        return cacheProxy != null && cacheProxy.isCached(currentItem.getUrl());
    }

    public void onReleased() {

    }

    // 上报播放时长
    private void reportPlayback(int reason) {
        // Sends the item index, total duration, stretch start and end, and the reason: 1 from
        // pause, 2 from completion, 6 from stopping while playing.
        if (currentItem != null) {
            controller.reportDuration(currentItem.getIndex(), mediaPlayer.getDuration(), playStartPosition, playEndPosition, reason);
            playStartPosition = 0;
            playEndPosition = 0;
        }
    }

    private static class InstanceHolder {
        private static QAAudioPlayerManager instance = new QAAudioPlayerManager();
    }
}
