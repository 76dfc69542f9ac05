/*
 * A process-wide singleton holding the application context. vibrate drives the system vibrator.
 * playAudio uses the handler and the one player field to play a sound, and stopAudio ends it. The
 * timer, the completion listener, an error and the next playAudio all call stopAudio, which
 * releases the player and drops the pending timer.
 */
package com.oblatia.framework.ui.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.oblatia.sdk.core.LogUtil;

/**
 * The web page's "vibrate" protocol: vibrates the phone for a time, or, where the page is in
 * silenced immersive mode, plays a short vibration sound instead (stopped after the same time).
 */
public class VibrateUtil {
    private static final String TAG = "VibrateUtil";
    private static volatile VibrateUtil instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    private VibrateUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context passed matters on the first call only; later calls return the same instance
     * whatever they pass.
     */
    public static VibrateUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (VibrateUtil.class) {
                if (instance == null) {
                    instance = new VibrateUtil(context);
                }
            }
        }
        return instance;
    }

    public void vibrate(long millis) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            // API 26 and up take a one-shot effect at the default strength, while older systems
            // use the plain timed call; a failure is logged, not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(millis);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "vibrate failed: " + e.getMessage());
        }
    }

    /** Plays the raw sound rawResId for at most millis. */
    public void playAudio(int rawResId, long millis) {
        // Stopping first releases any sound still playing and clears its timer, so an older timer
        // cannot cut the new sound short.
        stopAudio();
        try {
            player = MediaPlayer.create(context, rawResId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
            player.start();
            // Whichever comes first ends the sound: a 300 ms sound with millis 1000 stops at
            // completion, which also removes this timer, while a longer sound is cut at 1000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAudio();
                }
            }, millis);
        } catch (Exception e) {
            LogUtil.e(TAG, "playAudio failed: " + e.getMessage());
            stopAudio();
        }
    }

    private void stopAudio() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }
}
