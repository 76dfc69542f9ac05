package com.oblatia.pregnancy.plugin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

/**
 * The fetal-movement counter's service: it holds the counting session that runs on while the
 * counter screen (ui/tools/taidong/TaiDongActivity) is closed, and ends it after its hour. While the
 * counter is closed mid-session (FloatLayerController's show event), a floating view over other apps
 * shows the time left, and a tap on it opens the counter; it needs the overlay permission, which the
 * counter asks for as it closes.
 * Its callers are TaiDongActivity, controller/FloatLayerController and oustside/PregnancyToolDock;
 * its window lookup runs through FloatingServiceClosure, and its view tap through
 * FloatingViewClosure and FloatingLayerService$1.
 */
public class FloatingLayerService extends Service {
    public static boolean started = false;
    public static boolean isLayerShown = false;
    public static List<TaiDongDO> recordList = new ArrayList<>();
    public static TaiDongDO currentRecord;
    public static int elapsedSeconds = 0;

    @Inject
    Lazy<TaiDongController> controller;
    private Timer timer;
    public View floatView;
    public TextView countdownText;
    private WindowManager windowManager;
    private static JoinPoint.StaticPart windowServiceStaticPart;

    static {
        Factory factory = new Factory("FloatingLayerService.java", FloatingLayerService.class);
        windowServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService",
                "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PregnancyToolApp.inject(this);
        floatView = LayoutInflater.from(this).inflate(R.layout.ybb_taidong_float, null);
        countdownText = (TextView) floatView.findViewById(R.id.txFloat);
        floatView.setOnClickListener(new FloatingLayerService$1(this));
        floatView.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
    }

    /** The counter closed mid-session shows the floating view (MODE_THREE); the counter shown hides it. */
    public void onEventMainThread(FloatLayerController.FloatLayerEvent event) {
        if (event.mode != FloatLayerController.MODE_THREE || currentRecord == null) {
            floatView.setVisibility(View.GONE);
            return;
        }
        if (windowManager == null) {
            if (!FloatPermissionChecker.hasPermission(this)) {
                return;
            }
            JoinPoint joinPoint = Factory.makeJP(windowServiceStaticPart, this, this, Context.WINDOW_SERVICE);
            try {
                windowManager = (WindowManager) AspectjUtil.aspectOf().location(new FloatingServiceClosure(
                        new Object[]{this, this, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
            windowManager.addView(floatView, layoutParams());
        }
        showTimeLeft();
        floatView.setVisibility(View.VISIBLE);
    }

    static final Object getSystemServiceAroundBody(FloatingLayerService service, FloatingLayerService context, String name,
                                                   JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private WindowManager.LayoutParams layoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.x = DensityUtil.dip2px(this, 10.0F);
        params.y = DensityUtil.dip2px(this, 135.0F);
        params.width = DensityUtil.dip2px(this, 51.0F);
        params.height = params.width;
        return params;
    }

    /** The time left in the session's hour, as the counter shows it. */
    void showTimeLeft() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 60);
        calendar.add(Calendar.SECOND, -elapsedSeconds);
        countdownText.setText(elapsedSeconds >= 3600 ? getString(R.string.floating_layer_service_finish)
                : controller.get().formatTime(calendar.getTimeInMillis(), 3));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        started = true;
        // The kept records of the day; the counter screen, which started this service, shows them
        // once they are read (TYPE_OTHER).
        controller.get().loadCachedRecords(this, true, TaiDongController.TaiDongEvent.TYPE_OTHER);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, 1000L, 1000L);
        }
        return START_STICKY;
    }

    private synchronized void tick() {
        // While the counter is shown its own timer counts the session's seconds.
        if (currentRecord == null || isLayerShown) {
            return;
        }
        elapsedSeconds += 1;
        if (windowManager != null) {
            floatView.post(this::showTimeLeft);
        }
        if (elapsedSeconds > 3600) {
            finishCurrentRecord(controller.get());
            controller.get().uploadRecords();
        }
    }

    /** Moves the running session to the head of the list and recomputes the forecast. */
    public static void finishCurrentRecord(TaiDongController controller) {
        if (currentRecord != null) {
            recordList.add(0, currentRecord);
        }
        currentRecord = null;
        controller.computeForecastFlags(recordList);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (windowManager != null) {
            windowManager.removeView(floatView);
        }
        started = false;
    }
}
