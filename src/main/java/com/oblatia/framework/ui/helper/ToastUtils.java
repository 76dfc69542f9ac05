/*
 * Every show, toast and alias call ends in showToast. It hops to the main looper when called
 * elsewhere, then asks the Condition to choose between a plain toast and a SystemToast built on
 * layout_toast. Last, it cancels the toast held in current and shows the new one. The Condition
 * and current are static state shared by all callers, and a toast made before setCondition runs
 * uses the custom view. canShowOverlay and isHandlerHookDisabled only answer version checks and
 * change nothing.
 */
package com.oblatia.framework.ui.helper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.toast.SystemToast;

/**
 * Short messages to the user. Shown on the main thread, one at a time (a new one replaces the one
 * showing). While the condition set at start says the app is not in front, a plain text toast is
 * used, since the system does not show a toast with a custom view for an app in the background.
 */
public class ToastUtils {

    public interface Condition {
        boolean shouldShow();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Condition condition;
    private static Toast current;

    public static void setCondition(Condition c) {
        condition = c;
    }

    /**
     * Whether the system toast is left without its crash guard (see SystemToast).
     */
    public static boolean isHandlerHookDisabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean canShowOverlay() {
        Context context = AppContext.getContext();
        // Below API 23 the overlay right comes with installation, so the answer is true even
        // without a context; from 23 on, a null app context gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void a(Context context, String message) {
        showToast(context, message);
    }

    public static void toast(Context context, String message) {
        showToast(context, message);
    }

    public static void toast(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showResource(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showById(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToastRes(context, resId);
    }

    /**
     * Resolves the string here; an id whose text is empty ends silently in showToast.
     */
    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Off the main thread, the same call is reposted to the main looper and checked again
        // there, so the toast is always built and shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, message);
                }
            });
            return;
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The condition returning true selects the plain text toast; false, or no condition at
        // all, selects the custom layout.
        boolean inBackground = condition != null && condition.shouldShow();
        Toast toast;
        if (inBackground) {
            toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        } else {
            SystemToast toaster = new SystemToast(app);
            View view = LayoutInflater.from(app).inflate(R.layout.layout_toast, null);
            toaster.setView(view);
            toaster.setText(message);
            toaster.setDuration(Toast.LENGTH_SHORT);
            toast = toaster.getToast();
        }
        // The swap of current is locked, and the previous toast is cancelled before the new one
        // shows, so two quick calls leave only the second on screen.
        synchronized (ToastUtils.class) {
            if (current != null) {
                current.cancel();
            }
            current = toast;
        }
        toast.show();
    }
}
