/*
 * Wraps one Android MediaPlayer, keeps its own state number and reports each change of that number
 * to one PlayerStateListener. load stores the item's url, attaches internal listeners and asks
 * AudioCacheManager for the audio. The cache answers through loadListener with either a local file
 * or a miss, and both paths reset the player, set the source and prepare asynchronously. The
 * internal listeners record the duration and buffer percent, reapply the playback speed and
 * forward each event to the outside listener set for it.
 */
package com.oblatia.framework.ui.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.ui.audio.bean.IBaseMediaInfo;
import com.oblatia.framework.ui.audio.cache.AudioCacheManager;
import com.oblatia.framework.ui.audio.cache.AudioLoadListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 基于系统MediaPlayer二次简单封装
 * 封装系统状态参数
 */

public class QuavolixMediaPlayer {
    public static final int STATE_IDLE = 0x00;
    public static final int STATE_PREPARING = 0x01;
    public static final int STATE_PLAYING = 0x02;
    public static final int STATE_PAUSED = 0x03;
    public static final int STATE_STOPPED = 0x04;
    public static final int STATE_RESET = 0x05;
    public static final int STATE_ERROR = 0x06;
    public static final int STATE_RELEASED = 0x07;

    private static final String TAG = "QuavolixMediaPlayer";


    /**
     * Only MODE_LOOP turns on MediaPlayer looping; MODE_NORMAL and MODE_ONCE both leave looping
     * off in setLoopMode.
     */
    public static final int MODE_NORMAL = 0x00;
    public static final int MODE_ONCE = 0x01;
    public static final int MODE_LOOP = 0x02;

    private MediaPlayer mediaPlayer = new MediaPlayer();

    private String dataSource = "";
    /**
     * 默认为普通速度
     * 2.0f代表2倍速
     */
    private float speed = 1.0f;
    /**
     * 加载的进度百分比
     */
    private int bufferPercent = 0;


    /**
     * This value is assigned only inside setState, and stop does not call setState, so stop leaves
     * it unchanged.
     */
    private int state = STATE_IDLE;

    /**
     * 播放器准备好
     */
    private MediaPlayer.OnPreparedListener preparedListener = null;
    /**
     * 缓冲更新
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = null;
    /**
     * 播放结束
     */
    private MediaPlayer.OnCompletionListener completionListener = null;
    /**
     * 播放错误
     */
    private MediaPlayer.OnErrorListener errorListener = null;
    /**
     * 播放位置跳转完成
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;
    /**
     * 播放时长
     */
    private float duration = 0.0f;

    /**
     * Both paths reset first, because MediaPlayer accepts a data source only in its idle state. An
     * IOException is printed and moves the state to ERROR.
     */
    private AudioLoadListener loadListener = new AudioLoadListener() {
        @Override
        public void onCacheReady(File file) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //本地数据源
                mediaPlayer.setDataSource(file.getAbsolutePath());
                setState(STATE_PREPARING);
                //异步加载数据
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                setState(STATE_ERROR);
            }

        }

        @Override
        public void onCacheMiss() {
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // On a cache miss, the stored url string is parsed as a Uri and read using the
                // application context.
                Uri uri = Uri.parse(dataSource);
                mediaPlayer.setDataSource(FrameworkHelper.AppContextHolder.getContext(), uri);
                setState(STATE_PREPARING);
                //异步加载数据
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                setState(STATE_ERROR);
            }

        }
    };

    public void load(IBaseMediaInfo mediaInfo) {
        loadMedia(mediaPlayer,mediaInfo);
    }

    private void loadMedia(MediaPlayer player,IBaseMediaInfo mediaInfo) {
        //已有数据源时，先将状态置为Reset
        if(!TextUtils.isEmpty(dataSource)){
            // RESET is entered only when an earlier source exists, so the first load goes straight
            // from IDLE to PREPARING.
            setState(STATE_RESET);
        }
        dataSource = mediaInfo.getUrl();
        Context context = FrameworkHelper.AppContextHolder.getContext();

        LogUtils.log(TAG, "player setDataSource : " + dataSource);

        // Listeners are attached on every load, so a MediaPlayer built by recreate receives them
        // here.
        attachListeners(mediaPlayer);
        // An empty url ends the load after the toast: no cache request is made, and dataSource
        // stays empty, so the next load will not pass through RESET.
        if (StringUtils.isNull(dataSource)) {
            //音频播放地址为空,弹出提示
            ToastUtils.showToast(context, "播放失败");
            return;
        }

        AudioCacheManager.getInstance(context).load(dataSource, loadListener);
    }


    /**
     * 注入到播放器内部的监听器
     */
    public void attachListeners(MediaPlayer player) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtils.log(TAG, "player is onPrepared ");
                // The load path has already set the state to PREPARING, so this call sends no
                // callback. Keeping the state at PREPARING lets setSpeed2 below pass its state
                // check and apply the stored speed.
                setState(STATE_PREPARING);
                //播放时长
                duration = QuavolixMediaPlayer.this.mediaPlayer.getDuration();
                setSpeed2(speed);
                if (preparedListener != null)
                    preparedListener.onPrepared(mediaPlayer);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                LogUtils.log(TAG, "player is onBufferingUpdate , percent : " + percent + " , isPlaying : " + mediaPlayer.isPlaying());
                //缓冲进度
                bufferPercent = percent;
                if (bufferingListener != null)
                    bufferingListener.onBufferingUpdate(mediaPlayer, percent);

            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils.log(TAG, "player is onCompletion");
                if (completionListener != null)
                    completionListener.onCompletion(mediaPlayer);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils.log(TAG, "player is onError , what : " + what + " , extra : " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with an onCompletion call.
                setState(STATE_ERROR);
                if (errorListener != null)
                    errorListener.onError(mediaPlayer, what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils.log(TAG, "player is onInfo , what : " + what + " , extra : " + extra);
                return true;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                LogUtils.log(TAG, "player is onSeekComplete");
                if (seekCompleteListener != null)
                    seekCompleteListener.onSeekComplete(mediaPlayer);
            }
        });
    }

    public void release() {
        LogUtils.log(TAG, "player is release");
        if (mediaPlayer != null) {
            // The player is stopped before it is released, and the field is set to null, so the
            // methods that check for null do nothing until recreate builds a new player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void recreate() {
        LogUtils.log(TAG, "player is recreate");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    public void play() {
        LogUtils.log(TAG, "player start play");
        startPlayer(mediaPlayer);
    }

    private void startPlayer(MediaPlayer player) {
        if (player != null) {
            // start is called whatever the current state is, and PLAYING is recorded right after
            // it.
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        LogUtils.log(TAG, "player pause");
        // This acts only while the player is actually playing, so pausing twice, or pausing before
        // start, leaves the state as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        LogUtils.log(TAG, "player stop");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public int getState() {
        return state;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public float getCurrentPosition() {
        if (mediaPlayer != null) {
            // Converts milliseconds to seconds: 12800 becomes 12.8.
            return mediaPlayer.getCurrentPosition() / 1000F;
        }
        return 0;
    }

    public float getDuration() {
        // Returns 0 until the first prepare completes; after that it is the length of the last
        // prepared item, for example 185000 ms gives 185.0.
        return duration / 1000F;
    }

    private int loopMode = MODE_NORMAL;

    public void setLoopMode(int mode) {
        // The mode is stored only when a MediaPlayer exists; after release the call is ignored and
        // getLoopMode keeps the old value.
        if (mediaPlayer != null) {
            loopMode = mode;
        }

        if (mediaPlayer != null) {
            if (loopMode == MODE_LOOP) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setLooping(false);
            }
        }
    }

    //倍速播放仅在API 23及以上生效，否则保持普通速度
    public void setSpeed2(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.speed = speed;
            // Outside PREPARING and PLAYING the speed is only stored, and onPrepared applies it
            // after the next prepare; for example, 2.0f set while paused is not applied to the
            // current playback.
            if (mediaPlayer != null && (state == STATE_PREPARING || state == STATE_PLAYING)) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(this.speed));
            }
        } else {
            // Below API 23 any requested speed is replaced by normal speed, so getSpeed returns
            // 1.0.
            this.speed = 1.0F;
        }
    }

    /**
     * Seconds to milliseconds keeping the fraction: 12.8 gives 12800. A null target throws.
     */
    public void seekTo(Float seekTarget) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) (seekTarget * 1000));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public int getLoopMode() {
        return loopMode;
    }


    public interface PlayerStateListener {
        void onStateChanged(int prevState, int curState);
    }

    private PlayerStateListener stateListener = null;

    public void setStateListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    public void setState(int state) {
        // The listener runs before the field changes, so getState inside the callback still
        // returns the previous state. Setting the same state again sends nothing.
        if (this.state != state) {
            if (stateListener != null)
                stateListener.onStateChanged(this.state, state);
            this.state = state;
        }
    }
}
