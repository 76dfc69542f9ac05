package com.oblatia.pregnancy.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The fetal-movement counter's service: it holds the counting session that runs on while the
 * counter screen (ui/tools/taidong/TaiDongActivity) is closed, and ends it after its hour.
 * Written from its callers (TaiDongActivity, controller/FloatLayerController, oustside/PregnancyToolDock).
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

    @Override
    public void onCreate() {
        super.onCreate();
        PregnancyToolApp.inject(this);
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
        if (currentRecord == null) {
            return;
        }
        elapsedSeconds += 1;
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
        started = false;
    }
}
