/*
 * Static helpers over the context's DisplayMetrics, the input method service and device settings.
 * Unit conversions read density or scaledDensity from the context's metrics, or the system's when
 * the context is null, so restoreDensity changes what later conversions through that context
 * return. Keyboard helpers first find a view to act on. The Android id, MAC and SIM getters return
 * "" on failure, and many methods are other names that forward to one implementation.
 */
package com.oblatia.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen metrics, dp/sp/px conversion, the soft keyboard, and the device values the request
 * headers carry.
 */
public class DensityUtil {

    /**
     * Computed once by getUserAgent and cached for the process; setUserAgent replaces it.
     */
    private static String userAgent;

    private static boolean adaptEnabled;

    /** Whether screens ask for their density to be adapted (the account screens turn it on). */
    public static void setAdaptEnabled(boolean enabled) {
        adaptEnabled = enabled;
    }

    /** Puts the screen's density back to the system's, as a page that leaves asks. */
    public static void restoreDensity(Context context) {
        if (context == null) {
            return;
        }
        // Copies the system-wide density values into the metrics object this context's resources
        // hand out, so every later conversion through those resources sees them. Width and height
        // in pixels are left as they are.
        DisplayMetrics system = android.content.res.Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.scaledDensity = system.scaledDensity;
        metrics.densityDpi = system.densityDpi;
    }

    /** Drops a page's own density values, so that the system's apply again. */
    public static void clearCache(Context context) {
        restoreDensity(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            // With no context the system metrics are used, which ignore any density a page set on
            // its own resources.
            return android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 and then truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, giving 26. Negative inputs truncate toward
        // zero, so -10dp gives -25.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int px2dip(Context context, float px) {
        // Example: 1080px at density 2.75 is 392.7; adding 0.5 and truncating gives 393.
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // when larger text is chosen.
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension. When the lookup finds none (id 0), it
        // falls back to 24dp converted with this context's density.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }

    // ---- soft keyboard

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static View focusOf(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getCurrentFocus();
        Window window = activity.getWindow();
        // Prefers the focused view; without one, the window's decor view supplies a window token,
        // since hiding the keyboard needs a token, not a particular field.
        return view != null ? view : window == null ? null : window.getDecorView();
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftKeyboard(activity, focusOf(activity));
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // A view not attached to a window has a null token; flags 0 set neither
            // HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        hideSoftKeyboard(context, view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftKeyboard(context, view);
    }

    public static void hideKeyboardFor(Context context, View view) {
        hideSoftKeyboard(context, view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus goes to the view first because the input method is shown for the focused view;
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    /** Whether the input method is open for the app's window. */
    public static boolean isSoftInputShowing(Context context) {
        // On Android 11 and up, with an activity, the answer comes from the root window insets'
        // ime visibility. For older releases, a non-activity context or a view without insets, it
        // falls back to InputMethodManager.isActive().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context instanceof Activity) {
            View view = focusOf((Activity) context);
            WindowInsets insets = view == null ? null : view.getRootWindowInsets();
            if (insets != null) {
                return insets.isVisible(WindowInsets.Type.ime());
            }
        }
        InputMethodManager imm = imm(context);
        return imm != null && imm.isActive();
    }

    public static boolean isSoftInputActive(Context context) {
        return isSoftInputShowing(context);
    }

    public static boolean isSoftKeyboardShowing(Context context) {
        return isSoftInputShowing(context);
    }

    public static boolean isKeyboardShown(Context context) {
        return isSoftInputShowing(context);
    }

    public static boolean isKeyboardShowing(Context context) {
        return isSoftInputShowing(context);
    }

    public static boolean isKeyboardHidden(Context context) {
        return !isSoftInputShowing(context);
    }

    // ---- device values

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "android";
    }

    /** Phone or pad, from the screen size class. */
    public static String getDeviceType(Context context) {
        // Masks the size class out of screenLayout; large and xlarge count as "pad", while small,
        // normal and undefined count as "phone".
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /** The screen size in dp, as "width*height". */
    public static String getDip(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        // Example: a 1080x2340 px screen at density 2.75 gives "393*851".
        return px2dip(context, dm.widthPixels) + "*" + px2dip(context, dm.heightPixels);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id or any exception becomes "", so callers always get a string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id the server knows this install by: the Android id (IMEI needs a privileged permission). */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        try {
            // Asked through the application context; a missing service, connection info or
            // address, or any exception, yields "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static String operator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator is the MCC digits followed by the MNC digits, e.g. "12345". It is
            // "" when there is no service, no SIM operator, or the call fails.
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** Mobile country code: the first three digits of the SIM operator. */
    public static String getMcc(Context context) {
        String op = operator(context);
        // "12345" gives "123"; anything shorter than three characters gives "".
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    /** Mobile network code: the digits after the country code. */
    public static String getMnc(Context context) {
        String op = operator(context);
        // "12345" gives "45"; exactly three characters gives "", as does anything shorter.
        return op.length() > 3 ? op.substring(3) : "";
    }

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            String ua = null;
            try {
                // Getting the WebView's default agent can throw; the system http.agent property is
                // the fallback.
                ua = android.webkit.WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                // no WebView on this device
            }
            if (ua == null) {
                ua = System.getProperty("http.agent");
            }
            // A null agent becomes "", and since "" is cached too, the lookup is not retried until
            // setUserAgent(null) clears it.
            userAgent = ua == null ? "" : ua;
        }
        return userAgent;
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package manager reports no such
            // package; the returned info itself is not needed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
