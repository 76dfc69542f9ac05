/*
 * Shows short centered text messages through one reusable Toaster, picking SystemToast or
 * WindowToast by forced style flags or by OS version and device. When showing throws, it swaps to
 * the other kind and retries once. The text and resource entry points accept calls from any thread
 * and move the work onto the main looper before showToastView runs. An optional condition listener
 * can veto each toast, and production builds drop text mentioning auth. The toast, its inflated
 * view and a main-thread Handler are statics shared by all callers.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.toast.WindowToast;
import com.oblatia.framework.ui.views.toast.Toaster;
import com.oblatia.framework.ui.views.toast.SystemToast;
import com.oblatia.sdk.core.DisplayUtils;

/**
 * 弹出toast的方法工具类
 *
 */
public class ToastUtils {

    private static final String TAG = "ToastUtils";
    /**
     * Created lazily on first show and then reused; only the catch path in showToastView replaces
     * it, so style flags set later do not change an existing instance.
     */
    private static Toaster currentToast;
    /**
     * Created on the first off-main-thread call and shared by showToast and showToastResource.
     */
    private static Handler mainHandler;
    /**
     * Last inflated toast layout, reused across calls and returned by showToastView.
     */
    private static View toastView;
    /**
     * True when toastView came from a caller layout, which forces the default layout to be
     * inflated again on the next default call.
     */
    private static boolean customToastView;

    private static boolean toastEnabled;

    public static boolean isToastEnabled() {
        return toastEnabled;
    }

    public static void setToastEnabled(boolean toastEnabled) {
        ToastUtils.toastEnabled = toastEnabled;
    }

    /**
     * A null listener lets every toast through; otherwise check() runs before each showToastView
     * and false drops the toast.
     */
    public static void setConditionListener(onShowToastConditionListener conditionListener) {
        ToastUtils.conditionListener = conditionListener;
    }


    public interface onShowToastConditionListener {
        boolean check();
    }

    /**
     * 限制条件监听
     */
    public static onShowToastConditionListener conditionListener;

    /**
     * 弹出Toast提示
     *
     * @param context
     * @param text    提示文本
     */
    public static void showToast(final Context context, final String text) {
        try {
            // Empty or null text is ignored.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // In production, text containing AUTH in any letter case, such as "Auth expired", is
            // dropped.
            if (ConfigManager.getInstance(context).isProduct()) {
                //不显示带有auth的报错
                if (text.toUpperCase().contains("AUTH")) {
                    return;
                }
            }

            // On the main thread the toast shows at once; from any other thread it is posted to
            // the shared main handler.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showShortToast(context, text);
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(context, text);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean styleOneEnabled;
    private static boolean styleTwoEnabled;

    /**
     * 强制切换出SystemToast
     */
    public static void enableStyleOne() {
        // The flags are set as a pair so at most one forced style is active; they are read only
        // while currentToast is still null.
        styleOneEnabled = true;
        styleTwoEnabled = false;
    }

    /**
     * 强制切换出AppContextToast
     */
    public static void enableStyleTwo() {
        styleOneEnabled = false;
        styleTwoEnabled = true;
    }

    /**
     * 机型需要使用系统Toast
     *
     * @return
     */
    public static boolean shouldUseNativeToast() {
        // True when the manufacturer matches either named string, below Android N (API 24), or on
        // Android O (API 26) and above except three model and version pairs. For example, an
        // unlisted manufacturer on API 25 gets false and so a WindowToast.
        final String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains("xiaomi")
                // 低于Android N
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                // Android O及以上，排除以下机型
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && DisplayUtils.getModel().equalsIgnoreCase("COL-AL10"))
                && !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && DisplayUtils.getModel().equalsIgnoreCase("PACM00"))
                && !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DisplayUtils.getModel().equalsIgnoreCase("MI 6"))
        )
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && manufacturer.toLowerCase().contains("meizu"));
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        // Layout id 0 selects the default toast layout.
        showToastView(context, message, duration, 0);
    }

    public static View showToastView(Context context, String message, int duration, int toastLayoutId) {
        try {
            // Returns null without showing when a registered listener's check() returns false.
            if (!(conditionListener == null || conditionListener.check())) {
                return null;
            }
            // Selection order is forced style one, forced style two, then shouldUseNativeToast;
            // SystemToast gets the given context while WindowToast gets the application context.
            if (currentToast == null) {
                if (styleOneEnabled) {
                    currentToast = new SystemToast(context);
                } else if (styleTwoEnabled) {
                    currentToast = new WindowToast(context.getApplicationContext());
                } else if (shouldUseNativeToast()) {
                    currentToast = new SystemToast(context);
                } else {
                    currentToast = new WindowToast(context.getApplicationContext());
                }
            }

            // A non-zero layout id is inflated on every call and must contain R.id.tvToast. The
            // default layout is kept for WindowToast but inflated again for each SystemToast.
            if (toastLayoutId != 0) {
                toastView = LayoutInflater.from(context.getApplicationContext()).inflate(toastLayoutId, null);
                customToastView = true;
            } else if (toastView == null || customToastView || currentToast instanceof SystemToast) {
                toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
                customToastView = false;
            }
            currentToast.setView(toastView);
            ((TextView) toastView.findViewById(R.id.tvToast)).setText(message);
            currentToast.setDuration(duration);
            // Every toast is centered with no offset.
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Retries once with the other Toaster kind; a custom layout is replaced by the default
            // one, and a WindowToast retry reuses a default view already inflated. If currentToast
            // was never created, neither branch runs and the retry fails inside the inner catch.
            try {
                if (currentToast instanceof SystemToast) {
                    currentToast = new WindowToast(context.getApplicationContext());
                } else if (currentToast instanceof WindowToast) {
                    currentToast = new SystemToast(context);
                }
                if (toastView == null || customToastView || currentToast instanceof SystemToast) {
                    toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
                    customToastView = false;
                }
                currentToast.setView(toastView);
                ((TextView) toastView.findViewById(R.id.tvToast)).setText(message);
                currentToast.setDuration(duration);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The view is returned even when both attempts threw, and may be one inflated by an
        // earlier call.
        return toastView;
    }

    /**
     * 默认Toast显示3000ms
     *
     * @param context     上下文对象
     * @param message 显示提示消息
     */
    @Deprecated
    public static void showShortToast(final Context context, final String message) {
        // Duration 3000 is passed through to the Toaster. Off the main thread the call is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastWithDuration(context, message, 3000);
        } else {
            // Each off-thread call creates a new Handler rather than using the shared mainHandler.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastWithDuration(context, message, 3000);
                }
            });
        }
    }

    @Deprecated
    public static void showToastRes(Context context, int resourceId) {
        // Resolves the text on the calling thread; an unknown id throws
        // Resources.NotFoundException to the caller.
        showShortToast(context, context.getResources().getString(resourceId));
    }

    /**
     * 如果调用的地方不在主线程，会提交到主线程执行
     *
     * @param context
     * @param resourceId
     */
    public static void showToastResource(final Context context, final int resourceId) {
        try {
            // On the main thread it shows directly; an Activity context uses runOnUiThread, and
            // any other context posts to the shared handler.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showToastRes(context, resourceId);
            } else if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Needs its own try because the outer one has already returned by the time
                        // this runs on the UI thread.
                        try {
                            showToastRes(context, resourceId);
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(context, resourceId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
