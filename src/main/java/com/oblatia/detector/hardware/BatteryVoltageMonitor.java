/*
 * Reads the battery voltage on demand by registering a receiver for the battery-changed broadcast,
 * then blocking the caller until a nonzero voltage arrives or four two-second waits pass, and
 * finally unregistering. The receiver object is also the wait monitor. onReceive writes the
 * volatile voltage field and calls notifyAll on itself, which wakes the thread waiting in
 * getVoltage. One shared instance is created lazily through a holder class.
 */
package com.oblatia.detector.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.oblatia.detector.core.DetectorContext;
import com.oblatia.detector.util.Logger;

/**
 * @description 电池电压值获取
 */
public class BatteryVoltageMonitor {

    private static final String TAG = "battery";
    private volatile int voltage;
    private volatile boolean receiverRegistered;


    /**
     * Returns the EXTRA_VOLTAGE value, or 0 if no reading comes within about eight seconds (4
     * waits of 2000 ms) or the wait throws. The receiver is unregistered in finally on every path.
     * Setting voltage to 0 first makes the loop wait for a fresh broadcast rather than reuse an
     * earlier reading.
     */
    public int getVoltage() {
        voltage = 0;
        registerReceiver();

        try {
            synchronized (batteryReceiver) {
                int cnt = 0;
                // The condition is checked again after each wake-up, so a notify with no reading
                // just starts another bounded wait.
                while (voltage == 0 && cnt < 4) {
                    ++cnt;
                    Logger.debug(TAG, "wait cnt=" + cnt);
                    batteryReceiver.wait(2000);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "getValuesSync failed: " + e.getMessage());
        } finally {
            unregisterReceiver();
        }
        return voltage;
    }

    private BatteryVoltageMonitor() {
    }


    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A broadcast without the extra yields 0, which keeps the waiting loop running.
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                synchronized (this) {
                    notifyAll();
                }
            }
        }
    };

    /**
     * The flag stops a second registration of the same receiver. This lock is the outer instance,
     * not the receiver used for waiting.
     */
    private synchronized void registerReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;

            Context context = DetectorContext.context;

            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, batteryFilter);
            Logger.debug(TAG, "register battery receiver.");
        }
    }

    private synchronized void unregisterReceiver() {
        if (receiverRegistered) {
            Context context = DetectorContext.context;
            context.unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
            Logger.debug(TAG, "unregister battery receiver.");
        }
    }

    private static class InstanceHolder {
        private static final BatteryVoltageMonitor INSTANCE = new BatteryVoltageMonitor();
    }

    public static BatteryVoltageMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
