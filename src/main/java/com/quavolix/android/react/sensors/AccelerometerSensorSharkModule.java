/*
 * Turns accelerometer readings into a shake signal for React Native JavaScript. It emits
 * onDeviceShake, with no payload, when the change between readings is fast enough. Start, stop,
 * interval and running-state methods share the isRunning flag. Sensor access and event delivery
 * pass through AspectJ advice, with SharkSystemServiceClosure and SharkSensorChangedClosure
 * calling back into the static body methods. Between callbacks, the last accepted reading, its
 * time and the time of the last emitted shake persist in instance fields.
 */
package com.quavolix.android.react.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 加速传感器模块
 */

public class AccelerometerSensorSharkModule extends BaseVelmefenReactNativeModule implements SensorEventListener {

    /**
     * Filled once by initStaticParts. The null initializers precede the static block, so textual
     * static initialization order keeps the filled values.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    private static JoinPoint.StaticPart onSensorChangedStaticPart = null;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;
    protected static final String REACT_CLASS = "AMYAccelerometerSensorSharkModule";

    /**
     * Sampling period in microseconds for registerListener. The default 66667 is about 66.7 ms,
     * and a change applies only at the next start.
     */
    private int duration = 66667;

    /** 上次检测时间 */
    private long lastUpdateTime;
    /**
     * The previous accepted reading per axis. All three start at zero, so the first delta is
     * measured from the origin.
     */
    private float lastZ;
    private float lastX;
    private float lastY;
    /**
     * Starts at zero, so the first qualifying shake is emitted without waiting for the cooldown.
     */
    private long lastSendTime = 0;
    /**
     * Cooldown: at most one onDeviceShake is sent per 2000 ms, however long the shaking lasts.
     */
    private static final  long SEND_INTERVAL = 2000; // ms
    /**
     * Compared against the scaled speed computed in onSensorChangedBody.
     */
    private final static int SPEED_SHRESHOLD = 5000;
    /**
     * Readings that arrive less than 50 ms after the last accepted one are dropped before any
     * state changes.
     */
    private final static int UPTATE_INTERVAL_TIME = 50;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AccelerometerSensorSharkModule.java",
                AccelerometerSensorSharkModule.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "com.facebook.react.bridge.ReactApplicationContext",
                "java.lang.String", "name", "", "java.lang.Object"), 46);
        onSensorChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSensorChanged",
                "com.quavolix.android.react.sensors.AccelerometerSensorSharkModule",
                "android.hardware.SensorEvent", "event", "", "void"), 98);
    }

    public AccelerometerSensorSharkModule(ReactApplicationContext application) throws Throwable {
        super(application);
        // getSystemService is routed through the AspectjUtil advice
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, application, Context.SENSOR_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        // Slot order must match the casts in SharkSystemServiceClosure.run.
        Object[] state = {this, application, Context.SENSOR_SERVICE, joinPoint};
        mSensorManager =
            (SensorManager) util.location(new SharkSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        // getDefaultSensor returns null if the device has no accelerometer.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @ReactMethod
    public void setAccelerometerUpdateInterval(int interval, Promise promise) {
        // The period cannot change while registered, so callers must stop before setting it.
        if (isRunning) {
            promiseFail(promise, new Exception("Accelerometer is running!"));
        } else {
            duration = interval;
            promiseSuccess(promise);
        }
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(Promise promise) {
        promiseSuccess(promise, duration);
    }

    @ReactMethod
    public void stopAccelerometerUpdates() {
        // Clears the flag even if nothing was registered, and returns no result to JavaScript.
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startAccelerometerUpdates(Promise promise) {
        if (isRunning) {
            promiseFail(promise,
                new Exception("Accelerometer is running!!Couldn't run twice."));
            return;
        }
        // isRunning is set only on successful registration, which lets a failed start be retried.
        if (mSensorManager.registerListener(this, mSensor,
            duration)) {
            isRunning = true;
            promiseSuccess(promise);
        } else {
            promiseFail(promise, new Exception("Couldn't start Accelerometer."));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精确度改变
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The module, event and join point are passed by position to
            // SharkSensorChangedClosure, and any Throwable is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, event);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, event, joinPoint};
            aspect.aroundSensorChanged(new SharkSensorChangedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onSensorChangedBody(AccelerometerSensorSharkModule receiver, SensorEvent event,
                                          JoinPoint joinPoint) {
        if (event == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // On the first event lastUpdateTime is zero, so the interval is the whole epoch time and
        // the computed speed is tiny. That first event only seeds the last values.
        long timeInterval = currentTime - receiver.lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // Updated only after the 50 ms check passes, so dropped readings do not shorten the next
        // interval.
        receiver.lastUpdateTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - receiver.lastX;
        float deltaY = y - receiver.lastY;
        float deltaZ = z - receiver.lastZ;

        receiver.lastX = x;
        receiver.lastY = y;
        receiver.lastZ = z;
        // change magnitude per elapsed ms, scaled by 10000
        double speedValue = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;
        // Example: deltas of 15, 20 and 0 over 50 ms give a magnitude of 25, and 25 / 50 * 10000 =
        // 5000, which just meets the threshold. The same change over 100 ms gives 2500 and is
        // ignored.
        if (speedValue >= SPEED_SHRESHOLD
                && System.currentTimeMillis() - receiver.lastSendTime > SEND_INTERVAL) {
            // Stamping the send time here starts the 2000 ms cooldown.
            receiver.lastSendTime = System.currentTimeMillis();
            ReactManager
            .getInstance()
            .emitEvent(receiver.getReactApplicationContext(),
                    "onDeviceShake", null);
        }
    }

    static final Object getSystemServiceBody(AccelerometerSensorSharkModule receiver, ReactApplicationContext application, String sensorService, JoinPoint joinPoint) {
        return application.getSystemService(sensorService);
    }

    @Override
    public String getName() {
        // React Native uses this name to expose the module to JavaScript.
        return REACT_CLASS;
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
