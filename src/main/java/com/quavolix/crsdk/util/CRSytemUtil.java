/*
 * Reads display metrics from the app-wide context to get pixel sizes, and asks the system
 * activity, power, window and audio services for the rest. Each service lookup that can come back
 * null answers a neutral value (null, false or 0) instead of failing. The methods share no state
 * and need no call order.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.app.AppContext;

import java.util.List;

/**
 * Screen, power, audio and window facts the ad views need.
 */
public class CRSytemUtil {

    public static int dp2pix(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before the cast: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * getDeviceDensity() + 0.5F);
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Metrics come from the app-wide context, not from any activity a caller holds.
     */
    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    /** The app's activity in front, or null when the app is not in front. */
    public static String getRunningActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // Only the top task is asked for, and its top activity counts only when its package is
        // this app's package; any other app in front yields null.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        String name = tasks.get(0).topActivity.getClassName();
        return tasks.get(0).topActivity.getPackageName().equals(context.getPackageName()) ? name : null;
    }

    /** Whether the screen is on. */
    public static boolean powerOn() {
        PowerManager manager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    /** A picture of the activity's window as it shows now. */
    public static Bitmap saveCustomViewBitmap(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size, and createBitmap rejects a zero width or
        // height, so null is returned instead.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the window shows a navigation bar: the screen is taller than the window's content. */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return false;
        }
        Display display = manager.getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        // getRealSize includes the system decorations and getSize leaves them out, so a gap on
        // either axis counts as a bar: a real 1080x2340 against 1080x2214 gives true.
        display.getRealSize(real);
        display.getSize(size);
        return real.y > size.y || real.x > size.x;
    }

    public static int getNavigationBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        // The platform's own dimen is looked up by name; when it is absent the id is 0 and the
        // height reported is 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Takes the audio focus for a video ad that plays with sound. */
    public static void requestAudioFocus() {
        AudioManager manager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            // Transient focus with no listener: the app holding focus before is asked to pause,
            // and it may resume once focus is given up.
            manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }
}
