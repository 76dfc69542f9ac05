package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import java.util.Locale;

/**
 * Small helpers: opening screens, text lengths for input limits, highlight colours.
 */
public class MiscUtils {

    static final String RED_COLOR_HEX = "#ff5073";

    /** An intent for the screen; from a non-activity context it opens in a new task. */
    public static Intent createIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(createIntent(context, cls));
    }

    public static void startActivityInNewTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Number of characters (code points) of the text. */
    public static int countChars(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length());
    }

    /** Display length: a non-ASCII character (Chinese, emoji) counts two, others one. */
    public static int getDisplayLength(String s) {
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            length += cp < 0x80 ? 1 : 2;
            i += Character.charCount(cp);
        }
        return length;
    }

    public static String formatOneDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String getRedColorHexCtx(Context context) {
        return RED_COLOR_HEX;
    }

    public static String getHighlightColor(Context context) {
        return RED_COLOR_HEX;
    }

    /** An animation listener that does nothing; override the steps you need. */
    public static class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
