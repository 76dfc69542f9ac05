/*
 * Wraps a single MediaPlayer, keeps its own state code, and passes MediaPlayer callbacks on to
 * optional outside listeners. play stores the item's URL, installs the internal callbacks and asks
 * AudioCacheManager for the audio. The CacheCallback then resets the player and prepares it
 * asynchronously from either the local file or the remote URI. Preparation leaves the state at
 * PREPARING; start moves it to PLAYING and applies the stored speed. Duration, buffer percent,
 * speed and loop mode are kept in fields for the getters. release sets the player to null until
 * recreate builds a new one.
 */
package com.oblatia.framework.ui.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.audio.cache.AudioCacheManager;
import com.oblatia.framework.ui.audio.cache.CacheCallback;
import com.oblatia.framework.ui.audio.model.AudioItem;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 音频播放器
 */
public class AudioPlayer {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "QuavolixMediaPlayer";

    /**播放器状态*/
    public final static int STATE_IDLE = 0;//空闲
    /**
     * These codes are what setState stores and what PlayerStateListener receives as old and new
     * state.
     */
    public final static int STATE_PREPARING = 1;//准备中
    public final static int STATE_PLAYING = 2;//正在播放
    public final static int STATE_PAUSED = 3;//暂停
    public final static int STATE_STOPPED = 4;//停止
    public final static int STATE_COMPLETED = 5;//完成
    public final static int STATE_ERROR = 6;//错误
    public final static int STATE_RELEASED = 7;//已销毁

    /**播放模式*/
    public final static int MODE_SEQUENTIAL = 0;//顺序播放
    /**
     * In the code shown, only MODE_SINGLE_LOOP changes player behaviour, by turning on MediaPlayer
     * looping; the other modes turn it off.
     */
    public final static int MODE_SHUFFLE = 1;//随机播放
    public final static int MODE_SINGLE_LOOP = 2;//单曲循环

    //当前获取到的media情况
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Empty until the first play; prepareTrack treats a non-empty value as a previous track that
     * is being replaced.
     */
    private String dataSource = "";
    //播放速度，1.0为1x，正常播放速度
    private float speed = 1.0f;
    //缓冲进度，缓冲的百分比0-100
    private int bufferPercent = 0;
    //播放器状态
    private int state = STATE_IDLE;
    //播放器监听器
    private MediaPlayer.OnPreparedListener preparedListener = null;
    /**
     * Like the other outside listeners, it stays null until its setter is called and is checked
     * for null before every use.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = null;
    private MediaPlayer.OnCompletionListener completionListener = null;
    private MediaPlayer.OnErrorListener errorListener = null;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;
    //播放总时长，缓存起来，在后期使用到
    private float durationMs = 0;
    //数据源回调
    private CacheCallback dataSourceCallback = new CacheCallback() {
        @Override
        public void onFileReady(File localFile) {
            try {
                // reset returns the player to its idle state, which setDataSource requires when
                // the player has already held a track.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The cached local file is used here, whereas onDownloadStart plays from the
                // remote URL.
                mediaPlayer.setDataSource(localFile.getAbsolutePath());
                // The state is set before prepareAsync so onPrepared and setSpeed see PREPARING.
                // IOException is logged, the state becomes ERROR and the error listener is told.
                setState(STATE_PREPARING);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from setDataSource is reported to the outside error listener as
                // an I/O error.
                notifySourceError();
            }
        }

        @Override
        public void onDownloadStart() {
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // dataSource is read when the callback runs, so if play was called again in the
                // meantime, the newer URL is used.
                Uri uri = Uri.parse(dataSource);
                mediaPlayer.setDataSource(AppContext.getContext(), uri);
                setState(STATE_PREPARING);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                notifySourceError();
            }
        }
    };

    //播放模式
    private int loopMode = MODE_SEQUENTIAL;
    //播放器状态改变事件
    private PlayerStateListener stateListener = null;

    /**
     * Entry point for a new track; playback does not begin until start is called after
     * preparation.
     */
    public void play(AudioItem audioItem) {
        this.prepareTrack(this.mediaPlayer, audioItem);
    }

    /**
     * 准备播放
     */
    private void prepareTrack(MediaPlayer player, AudioItem audioItem) {
        // Before a different track is loaded, the state listener is sent a COMPLETED change for
        // the old one; this is skipped on the very first play, when dataSource is still empty.
        if (!TextUtils.isEmpty(this.dataSource)) {
            this.setState(STATE_COMPLETED);
        }
        // audioItem must not be null, because it is dereferenced here.
        this.dataSource = audioItem.getAudioUrl();

        Context appContext = AppContext.getContext();

        LogUtil.log(TAG, "player setDataSource : " + this.dataSource);
        // The callbacks are installed again on every play and before loading, so they are in place
        // when prepareAsync finishes.
        bindListeners(this.mediaPlayer);


        // A null or empty URL shows a toast and stops here; dataSource keeps that value and no
        // loading is started.
        if(StringUtils.isNull(this.dataSource)){
            ToastUtils.show(appContext,"播放失败");
            return;
        }

        //优先加载缓存路径
        AudioCacheManager.getInstance(appContext).loadAudio(this.dataSource,dataSourceCallback);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(MediaPlayer player) {
        // Runs when prepareAsync has finished; the outside prepared listener is called only after
        // the duration and speed have been handled.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtil.log(TAG, "player is onPrepared ");
                // The state stays PREPARING after preparation; setSpeed only stores the speed,
                // which is applied when start() makes the state PLAYING.
                setState(STATE_PREPARING);
                //缓存音频总时长
                durationMs = AudioPlayer.this.mediaPlayer.getDuration();
                //设置倍速播放
                setSpeed(speed);
                if (null != preparedListener) {
                    preparedListener.onPrepared(mediaPlayer);
                }
            }
        });

        // The percent, 0 to 100, is stored before it is forwarded so that getBufferPercent matches
        // what listeners see.
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferPercent) {
                LogUtil.log(TAG, "player is onBufferingUpdate , percent : " + bufferPercent + " , isPlaying : " + mediaPlayer.isPlaying());
                AudioPlayer.this.bufferPercent = bufferPercent;
                if (null != bufferingListener) {
                    bufferingListener.onBufferingUpdate(mediaPlayer, bufferPercent);
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.log(TAG, "player is onCompletion");
                // Any outside completion listener runs after the state has become COMPLETED.
                setState(STATE_COMPLETED);
                if (null != completionListener) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.log(TAG, "player is onError , what : " + what + " , extra : " + extra);
                setState(STATE_ERROR);
                if (null != errorListener) {
                    errorListener.onError(mediaPlayer, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.log(TAG, "player is onInfo , what : " + what + " , extra : " + extra);
                // Info events are only logged and are not forwarded to anyone.
                return true;
            }
        });


        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                LogUtil.log(TAG, "player is onSeekComplete");
                if (null != seekCompleteListener) {
                    seekCompleteListener.onSeekComplete(player);
                }
            }
        });
    }

    /**
     * 释放播放器
     */
    public void release() {
        LogUtil.log(TAG, "player is release");
        // After release the field is null, so methods that check for null do nothing until
        // recreate is called.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void recreate(){
        LogUtil.log(TAG, "player is recreate");
        // A player is only created when the old one was released; the new one has no callbacks
        // until the next play installs them.
        if(null == mediaPlayer){
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        LogUtil.log(TAG, "player start play");
        startPlayer(this.mediaPlayer);
    }

    private void startPlayer(MediaPlayer player) {
        if (null != player) {
            player.start();
            // The state becomes PLAYING before setSpeed runs because setSpeed only applies the
            // speed in that state; for example, a speed of 1.5 stored while paused takes effect
            // here.
            setState(STATE_PLAYING);
            setSpeed(speed);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        LogUtil.log(TAG, "player pause");
        // Calling pause while not playing leaves both the player and the state unchanged.
        if (null != this.mediaPlayer && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        LogUtil.log(TAG, "player stop");
        if (null != mediaPlayer) {
            // Only the MediaPlayer is stopped; the state field keeps its previous value.
            this.mediaPlayer.stop();
        }
    }

    /**
     * 当前播放状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取缓冲百分比
     */
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying(){
        if(null != mediaPlayer){
            // Asks the MediaPlayer directly instead of reading the state field, so the two can
            // differ, for example after stop.
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public interface PlayerStateListener {
        /**
         * setState calls this with the old state first and the new state second.
         */
        void onStateChanged(int state1, int state2);
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }


    /**
     * 获取当前播放进度
     */
    public float getPosition() {
        float position = 0;
        if (null != mediaPlayer) {
            // Converts milliseconds to seconds; for example, 12345 ms gives 12.345.
            position = mediaPlayer.getCurrentPosition() * 1f / 1000;
        }
        return position;
    }

    /**
     * 获取总时长
     */
    public float getDuration(){
        // durationMs is set in onPrepared and is 0 before the first preparation; for example,
        // 185000 ms gives 185.0.
        return durationMs * 1f / 1000;
    }

    /**
     * 设置循环模式
     */
    public void setLoopMode(int mode) {
        // The mode is stored only while a player exists, so after release the whole call has no
        // effect.
        if(null != mediaPlayer){
            this.loopMode = mode;
        }
        if (null != mediaPlayer) {
            // Any value other than MODE_SINGLE_LOOP turns looping off.
            if (this.loopMode == MODE_SINGLE_LOOP) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setLooping(false);
            }

        }
    }

    /**
     * 设置倍数
     */
    public void setSpeed(float speed) {
        // PlaybackParams needs API level 23 (M). On older systems the speed is forced to 1.0, so
        // getSpeed returns 1.0 there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.speed = speed;
            // Playback params are only set while playing. At other times the speed is
            // stored and applied by the next start().
            if (null != mediaPlayer
                    && this.state == STATE_PLAYING) {
                // The current params are read and changed rather than replaced, so settings other
                // than speed, such as pitch, are kept.
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(this.speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
        }else{
            this.speed = 1.0f;
        }

    }

    /**
     * 跳转到指定位置
     * @param position 秒
     */
    public void seekTo(Float position){
        // position is a boxed Float and must not be null, because it is unboxed below; the cast to
        // int truncates, so 12.3456 s becomes 12345 ms.
        if(null != mediaPlayer){
            // The fraction is kept when converting to milliseconds, for example 12.9 s seeks
            // to 12900 ms.
            mediaPlayer.seekTo((int) (position * 1000));
        }
    }

    public float getSpeed() {
        // Returns the stored speed even when it has not been applied yet because the player is not
        // playing.
        return speed;
    }

    public int getLoopMode() {
        return loopMode;
    }

    /**
     * 播放器状态监听
     */
    public void setStateListener(PlayerStateListener stateListener) {
        // Only one state listener is held; setting a new one replaces the previous one.
        this.stateListener = stateListener;
    }

    /**
     * 更改状态
     */
    public void setState(int newState){
        // Setting the same state again sends no notification. The listener runs before the field
        // is updated, so getState inside the callback still returns the old state.
        if (state != newState) {
            if(null != stateListener){
                stateListener.onStateChanged(state,newState);
            }
            state = newState;
        }

    }

    private void notifySourceError() {
        // Reports the failure in the same form as a MediaPlayer error, with what set to
        // MEDIA_ERROR_UNKNOWN and extra set to MEDIA_ERROR_IO.
        setState(STATE_ERROR);
        if (null != errorListener) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }
}
