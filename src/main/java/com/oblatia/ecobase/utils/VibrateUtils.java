package com.oblatia.ecobase.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device in a pattern (off and on times in milliseconds), once or repeated.
 */
public class VibrateUtils {

    public static void vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat ? 0 : -1);
        }
    }
}
