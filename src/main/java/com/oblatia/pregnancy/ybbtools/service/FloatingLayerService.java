/*
 * Shows a small floating bubble that counts down a one-hour fetal-movement session, or shows a
 * finished label. onCreate builds the view, injects the controller, registers with EventBus and
 * resets state. onStartCommand asks the controller for cached records, and the FetalMovementHolder
 * handler then picks a running timer, a finished label, or stopping the layer. From Android N the
 * bubble is an overlay window added to the WindowManager; below N it is carried by a Toast whose
 * private show and hide methods are reached by reflection. Record list, current session and
 * elapsed seconds are public statics, so other code reads and changes them too.
 */
package com.oblatia.pregnancy.ybbtools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.event.ContextIntentHolder;
import com.oblatia.pregnancy.ybbtools.event.EmptyCarrier;
import com.oblatia.pregnancy.ybbtools.event.EmptyStub;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;
import com.oblatia.sdk.core.DensityUtil;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 胎动计数浮窗
 */

public class FloatingLayerService extends Service {

    /**
     * Static part for the getSystemService call site; built once in preClinit and reused by each
     * addFloatingWindow call.
     */
    private static JoinPoint.StaticPart systemServiceStaticPart = null;

    static {
        preClinit();
    }

    private View floatView;
    private TextView countdownText;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager.LayoutParams toastParams;
    private Toast toast;
    private Object toastTn;
    private Method showMethod;
    private Method hideMethod;
    /**
     * Set true once onStartCommand has requested data, and false again in onDestroy.
     */
    public static boolean running = false;
    /**
     * Finished sessions with index 0 treated as newest: recordCompletedTaiDong inserts at 0, and
     * the event handler copies the loaded list in its given order.
     */
    public static List<TaiDongDO> taiDongList = new ArrayList<>();
    public static TaiDongDO currentTaiDong;// 正在计数的记录
    /**
     * Counts up once per second; the countdown shown is 3600 minus this value.
     */
    public static int elapsedSeconds = 0; // 当前计数已过去的秒数
    private Timer countdownTimer;
    /**
     * Lets addFloatingWindow add the view at most once, and tells onDestroy whether removeView is
     * needed.
     */
    private boolean windowAdded;
    /**
     * When true, the FetalMovementHolder handler still refreshes the lists but shows nothing and
     * starts no timer.
     */
    public static boolean disabled = false;

    @Inject
    Lazy<TaiDongController> controller;

    private static void preClinit() {
        Factory factory = new Factory("FloatingLayerService.java", FloatingLayerService.class);
        systemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 157);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded once so that hideFloatingView takes the same path (view visibility versus toast
        // hide) that initView chose.
        isAndroidN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        try {
            // initView must come before reset, which touches floatView and countdownText; an
            // exception here skips the later steps, EventBus registration included.
            initView();
            ToolInjector.inject(this);
            EventBus.getDefault().register(this);
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // loadTaiDongCache is passed STATE_THREE, the same mode that the FetalMovementHolder
            // handler filters on.
            loadTaiDongData();
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not sticky: if the system kills the process, the service is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    private void loadTaiDongData() {
        // Nothing is loaded for a guest user.
        if (!controller.get().isGuest()) {
            controller.get().loadTaiDongCache(this, true, FetalMovementHolder.STATE_THREE);
        }
    }

    private void initView() {
        // Inflated with no parent because the view is attached to a window or a Toast, not to a
        // layout.
        floatView = SkinManager2.from(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_taidong_float, null);
        countdownText = (TextView) floatView.findViewById(R.id.txFloat);
        floatView.findViewById(R.id.flTaidongContainer).setOnClickListener(new FloatingLayerService$1(this));
        // Starts hidden; showFloatingView makes it visible once a running or finished session is
        // found.
        floatView.setVisibility(View.GONE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // If overlay permission is missing, nothing is added here and showFloatingView
                // tries again later.
                addFloatingWindow();
            } else {
                toast = new Toast(ToolInjector.getContext());
                toast.setView(floatView);
                hookToastView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addFloatingWindow() {
        try {
            try {
                // Without overlay permission nothing is added, and windowAdded stays false so a
                // later call can retry.
                if (!FloatingWindowUtil.canDrawOverlays(ToolInjector.getContext())) {
                    windowAdded = false;
                    return;
                }
                if (!windowAdded) {
                    WindowManager.LayoutParams wmParams = createLayoutParams();
                    Context context = ToolInjector.getContext();
                    // getSystemService 通过 AspectjUtil 切面调用
                    JoinPoint joinPoint = Factory.makeJP(systemServiceStaticPart, this, context, Context.WINDOW_SERVICE);
                    AspectjUtil aspect = AspectjUtil.aspectOf();
                    Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
                    windowManager = (WindowManager) aspect.location(new SystemServiceLinkClosure(state).linkClosureAndJoinPoint(4112));
                    // The flag is set only after addView returns, so a failed add leaves it false
                    // for a retry.
                    windowManager.addView(floatView, wmParams);
                    windowAdded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Ordinary exceptions are already caught and logged by the inner catch; anything else
            // is rethrown unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Target of SystemServiceLinkClosure.run; only context and name are used.
     */
    static final Object fetchSystemService(FloatingLayerService service, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the bubble takes no key input from the app underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT|BOTTOM gravity, x and y are offsets from the right and bottom edges: 10dp in
        // and 135dp up.
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.x = DensityUtil.dipToPx(this, 10.0F);
        wmParams.y = DensityUtil.dipToPx(this, 135.0F);
        wmParams.width = DensityUtil.dipToPx(this, 51.0F);
        // A square bubble: the height copies the 51dp width in pixels.
        wmParams.height = wmParams.width;
        return wmParams;
    }

    private void hookToastView() {
        try {
            // Reaches the Toast's private mTN object by field name, then caches its show and hide
            // methods for showFloatingView and hideFloatingView.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn = tnField.get(toast);
            showMethod = toastTn.getClass().getDeclaredMethod("show");
            hideMethod = toastTn.getClass().getDeclaredMethod("hide");
            Field paramsField = toastTn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            // The params are adjusted only on the first call; later calls from showFloatingView
            // keep the same object.
            if(toastParams == null) {
                toastParams = (WindowManager.LayoutParams) paramsField.get(toastTn);
                // Not focusable and not touch-modal, so touches outside the bubble pass to the
                // windows below.
                toastParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    toastParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                toastParams.x = DensityUtil.dipToPx(this, 10.0F);
                toastParams.y = DensityUtil.dipToPx(this, 135.0F);
                toastParams.width = DensityUtil.dipToPx(this, 51.0F);
                toastParams.height = toastParams.width;
            }
            Field nextViewField = toastTn.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // Points mNextView at the toast's view, which is floatView, on every call.
            nextViewField.set(toastTn, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the same right-bottom offsets through the public Toast API.
        toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, toastParams.x, toastParams.y);
    }

    private void showFloatingView() {
        try {
            // Made visible first, whichever path then adds or shows it.
            floatView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Adds the window only if it is not yet added, so a permission granted since
                // onCreate takes effect here.
                addFloatingWindow();
            } else {
                if (showMethod != null) {
                    // Re-applies the params and the next view before each reflective show.
                    hookToastView();
                    showMethod.invoke(toastTn);
                }
            }
            // Posted only if the steps above did not throw.
            EventBus.getDefault().post(new EmptyCarrier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAndroidN = false;

    private void hideFloatingView() {
        try {
            // From N on, the window stays attached and only the view is hidden; removal waits for
            // onDestroy.
            if (isAndroidN) {
                if (floatView != null) {
                    floatView.setVisibility(View.GONE);
                }
            } else {
                if (showMethod != null) {
                    hideMethod.invoke(toastTn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void startTimer() {
        // Each restart cancels and replaces the earlier timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // The first tick comes after 5 ms, then one tick per second.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the counting and the TextView update run on the
                // view's UI thread.
                floatView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            elapsedSeconds += 1;
                            updateCountdownText();
                            // Past 3600 the tick stops the timer, files the session as finished
                            // and uploads. Example: a session resumed at 3590 gets here on its
                            // 11th tick, at 3601.
                            if (elapsedSeconds > 3600) {
                                countdownTimer.cancel();
                                recordCompletedTaiDong(controller.get());
                                controller.get().uploadTaiDong();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 5L, 1000L);
    }
    /**
     * 记录完整的一次记录， 并更新预测数据
     */
    public static void recordCompletedTaiDong(TaiDongController controller) {
        // Inserts at index 0 so the newest finished session stays first, and clears currentTaiDong
        // so no session counts as running; predictions are then recomputed from the whole list.
        taiDongList.add(0, currentTaiDong);
        currentTaiDong = null;
        controller.applyPredictionData(taiDongList);
    }
    public void reset() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Clears the shared static state; elapsedSeconds is left alone and is recomputed when a
        // running session is found.
        taiDongList.clear();
        currentTaiDong = null;
        floatView.setVisibility(View.GONE);
        // Shows a full hour before any tick.
        countdownText.setText("60:00");
    }

    private void updateCountdownText() {
        // From 3600 seconds on, the finished text replaces the countdown.
        if (elapsedSeconds >= 3600) {
            countdownText.setText(getString(R.string.floating_layer_service_finish));
        } else {
            // The calendar's minutes and seconds become 60:00 minus elapsed. Example: for 125 s,
            // minute 60 rolls to :00:00, and minus 125 s gives :57:55, which is then passed to
            // formatTime with mode 3.
            Calendar cal = (Calendar) Calendar.getInstance().clone();
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 60);
            cal.add(Calendar.SECOND, -elapsedSeconds);
            countdownText.setText(controller.get().formatTime(cal.getTimeInMillis(), 3));
        }
    }
    public void onEventMainThread(FetalMovementHolder event) {
        // Only STATE_THREE results are handled, the mode requested in loadTaiDongData.
        if (event.mode == FetalMovementHolder.STATE_THREE) {
            List<TaiDongDO> movements = event.movements;
            // With no records at all, the floating layer is stopped.
            if (movements == null || movements.size() <=0) {
                FloatingWindowUtil.stopFloatingLayer(ToolInjector.getContext());
                return;
            }
            // If the newest record is less than an hour old, it is the session in progress and is
            // taken out of the list.
            if (!controller.get().isOlderThanOneHour(movements.get(0).getCalendar())) {
                currentTaiDong = movements.get(0);
                movements.remove(currentTaiDong);
            } else {
                currentTaiDong = null;
            }
            // If nothing remains, the old taiDongList is kept rather than cleared.
            if (movements.size() > 0) {
                taiDongList.clear();
                taiDongList.addAll(movements);
            }
            if (disabled) {
                return;
            }
            // A running session resumes the countdown from its place in the hour. Otherwise, if
            // the newest finished record passes isLooked, the finished label is shown. If neither
            // holds, the layer is stopped. When isRelativeVersion is true, both display branches
            // are skipped.
            if (currentTaiDong != null && !controller.get().isRelativeVersion()) { // 有正在数的记录
                elapsedSeconds = controller.get().getSecondsIntoHour(currentTaiDong);
                startTimer();
                showFloatingView();
                EventTracker.trackEvent(ToolInjector.getContext(), "fdan-bg");
            } else if (!controller.get().isRelativeVersion() && (taiDongList != null && taiDongList.size() > 0 && controller.get().isLooked(taiDongList.get(0)))){
                countdownText.setText(getString(R.string.floating_layer_service_finish));
                showFloatingView();
                EventTracker.trackEvent(ToolInjector.getContext(), "fdan-bg");
            } else {
                FloatingWindowUtil.stopFloatingLayer(ToolInjector.getContext());
            }
        }
    }

    public void onEventMainThread(FloatingWindowUtil.FloatingStateEvent event) {
        // Ignored if the view was never inflated.
        if (floatView == null) {
            return;
        }
        switch (event.mode) {
            // Mode 2 hides the bubble and stops ticking, so elapsedSeconds freezes until a later
            // show recomputes it.
            case 2: // 隐藏浮窗
                hideFloatingView();
                if(countdownTimer != null){
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                break;
            case 3: // 显示浮窗
                // If the layer is already reported as showing, this request hides the bubble
                // instead.
                if (FloatingWindowUtil.isFloatingLayerShowing()) {
                    hideFloatingView();
                    return;
                }
                // Same three-way choice as the FetalMovementHolder handler, but the fallback hides
                // the bubble instead of stopping the layer.
                if(currentTaiDong != null && !controller.get().isRelativeVersion()) { // 有正在数的记录
                    elapsedSeconds = controller.get().getSecondsIntoHour(currentTaiDong);
                    startTimer();
                    showFloatingView();
                    EventTracker.trackEvent(ToolInjector.getContext(), "fdan-bg");
                } else if (!controller.get().isRelativeVersion() && (taiDongList != null && taiDongList.size() > 0 && controller.get().isLooked(taiDongList.get(0)))){
                    countdownText.setText(getString(R.string.floating_layer_service_finish));
                    showFloatingView();
                    EventTracker.trackEvent(ToolInjector.getContext(), "fdan-bg");
                } else {
                    hideFloatingView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清空后重新加载数据
     */
    public void onEventMainThread(EmptyStub holder) {
        // Deletes the running record, clears the local state, then reloads from the cache.
        controller.get().deleteLastUserData(currentTaiDong);
        reset();
        loadTaiDongData();
    }
    /**
     * 重新计算已过去的秒数
     */
    public void onEventMainThread(ContextIntentHolder holder) {
        if (currentTaiDong != null) {
            // Re-syncs the counter to the record's place in the hour; a running timer keeps
            // ticking from the new value.
            elapsedSeconds = controller.get().getSecondsIntoHour(currentTaiDong);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the bubble first, then removes the overlay window only if it was actually added.
        if (floatView != null) {
            hideFloatingView();
            if (windowManager != null && windowAdded) {
                windowManager.removeView(floatView);
            }
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        running = false;
        // Stops event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
