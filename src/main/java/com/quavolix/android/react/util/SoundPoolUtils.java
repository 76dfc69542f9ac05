/*
 * Process-wide holder for a two-stream SoundPool and the system Vibrator, created lazily by
 * getInstance with the first Context passed in. playSound loads a sound resource and plays it once
 * loading completes. release frees both objects, and the play and vibrate calls rebuild them on
 * demand, so the instance stays usable afterwards.
 */
package com.quavolix.android.react.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

public class SoundPoolUtils {

    private static SoundPoolUtils INSTANCE;

    private Context context;
    private SoundPool soundPool;
    private Vibrator vibrator;

    //最大并发流数
    private static final int MAX_STREAMS = 2;
    //质量
    private static final int SRC_QUALITY = 0;
    //资源优先级
    private static final int PRIORITY = 1;
    //播放优先级
    private static final int PLAY_PRIORITY = 1;
    //重复次数
    private static final int PLAY_LOOP = 0;
    //加载优先级
    private static final int LOAD_PRIORITY = 1;
    //正常音量
    private static final float FULL_VOLUME = 1.0f;

    private SoundPoolUtils(Context context) throws Throwable {
        this.context = context;
        initSoundPool();
        initVibrator();
    }

    private void initSoundPool() {
        // SoundPool.Builder needs API 21; older releases use the deprecated constructor with the
        // music stream and SRC_QUALITY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, SRC_QUALITY);
        }
    }

    // getSystemService 调用会被 AspectjUtil 切面拦截处理
    private void initVibrator() throws Throwable {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Later calls ignore their context argument once the instance exists, so the first caller's
     * Context is kept for the life of the process.
     */
    public static SoundPoolUtils getInstance(Context context) throws Throwable {
        if (INSTANCE == null) {
            synchronized (SoundPoolUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundPoolUtils(context);
                }
            }
        }
        return INSTANCE;
    }

    public void playSound(int soundResId) {
        if (soundPool == null) {
            initSoundPool();
        }
        final int soundId = soundPool.load(context, soundResId, LOAD_PRIORITY);
        // The listener is replaced on every call. It ignores the sample id and status it receives
        // and plays the soundId captured from this call once, at full volume and normal rate.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                SoundPoolUtils.this.soundPool.play(soundId, FULL_VOLUME, FULL_VOLUME, PLAY_PRIORITY, PLAY_LOOP, 1.0f);
            }
        });
    }

    public void vibrate(long milliseconds) throws Throwable {
        if (vibrator == null) {
            initVibrator();
        }
        vibrator.vibrate(1000);
    }

    public void playSoundAndVibrate(int soundResId, long milliseconds) throws Throwable {
        playSound(soundResId);
        vibrate(milliseconds);
    }

    /**
     * Cancels any ongoing vibration and nulls both fields, so later calls rebuild them instead of
     * using a released pool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
