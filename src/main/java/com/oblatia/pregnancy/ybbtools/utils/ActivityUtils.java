/*
 * Adjusts an activity window's status bar: translucent, transparent or colored backgrounds, light
 * or dark icons, and reflective vendor-specific icon flags. It also reports whether the app may
 * post notifications. The static initializer must build the join point static part before
 * isNotificationEnabled runs, because that method routes its AppOpsManager lookup through the
 * aspect's location advice, which runs StatusBarServiceClosure and so calls getSystemService here.
 * The setters only change window flags and visibility and return quietly on API levels they do not
 * handle.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityUtils {
    /**
     * Describes the getSystemService call site for the aspect; it is set once by the static
     * initializer and shared by every isNotificationEnabled call.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PregStatusBarUtil.java", ActivityUtils.class);
        joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 186);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Undoes setTranslucentStatus; below API 19 neither method touches the window.
     */
    public static void clearTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * API 23 and up only. Clears the translucent flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * which setStatusBarColor needs in order to take effect.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean lightIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
            // setSystemUiVisibility replaces all visibility flags. SYSTEM_UI_FLAG_VISIBLE keeps the
            // default light icons; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons.
            if (lightIcons) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Takes the first child of the content frame and turns off its fitsSystemWindows, then
            // requests insets again so the child drops any status bar padding and lies under the
            // newly colored bar. A content frame with no children is skipped.
            View contentChild = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (contentChild != null) {
                contentChild.setFitsSystemWindows(false);
                ViewCompat.requestApplyInsets(contentChild);
            }
        }
    }

    /**
     * API 21 and up lays content under a fully transparent status bar. API 19 to 20 uses the
     * translucent flag instead. Below 19 nothing changes.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE
                // keeps the reported insets steady; color 0 is fully transparent ARGB.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
                return;
            }
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // OR-ing into the existing flags keeps every other window flag, and setAttributes is
            // what passes the change on to the window.
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    // Returns 3 when the light status bar mode was applied, 0 otherwise
    public static int setLightStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // It replaces any visibility flags set earlier. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN alone
            // is used when dark is false.
            activity.getWindow().getDecorView().setSystemUiVisibility(dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return 3;
        }
        return 0;
    }

    /**
     * Looks up a vendor LayoutParams class and its dark-mode flag by name, then calls the window's
     * setExtraFlags by reflection: dark passes the flag as both arguments, otherwise 0 and the
     * flag. Returns true once the call is made. Returns false for a null window or when any lookup
     * or call throws, as Class.forName does where the class is absent.
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        try {
            if (window != null) {
                Class windowClass = window.getClass();
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (dark) {
                    method.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    method.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Edits a private int field of the window's LayoutParams by reflection and writes the
     * attributes back with setAttributes. Returns false for a null window or when either field is
     * missing or unreadable.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkIconFlag = darkIconField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                if (dark) {
                    meizuFlags |= darkIconFlag;
                } else {
                    // XOR with -1 is bitwise NOT, so only the icon bit is cleared: with a flag of
                    // 4 the mask is all ones except bit 2, and every other bit in meizuFlags
                    // survives.
                    meizuFlags &= darkIconFlag ^ -1;
                }
                meizuFlagsField.setInt(attributes, meizuFlags);
                window.setAttributes(attributes);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        try {
            // From API 26 the support library answer is used directly; below that the app-op check
            // runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
            String str = "appops";
            // The lookup goes through the aspect's location advice with a closure holding the
            // context, "appops" and the join point. The advice ends in getSystemService below, and
            // its result is cast to AppOpsManager.
            AppOpsManager appOpsManager = (AppOpsManager) AspectjUtil.aspectOf().location(new StatusBarServiceClosure(new Object[]{context, str, Factory.makeJP(joinPointStaticPart, null, context, str)}).linkClosureAndJoinPoint(16));
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection and checked
                // for this app's uid and package name. A mode of 0 (MODE_ALLOWED) means
                // notifications are allowed, and any reflection failure is printed and treated as
                // disabled.
                if (((Integer) appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(uid), packageName})).intValue() == 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } catch (Throwable throwable) {
            // Throwables from the advice call leave unchanged through sneakyThrow, so the method
            // needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Target of StatusBarServiceClosure.run; it performs the plain Context lookup that the advice
     * wraps, and the JoinPoint argument is not used.
     */
    static final Object getSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
