/*
 * Gives React Native JavaScript access to the device accelerometer. Promise methods set and read
 * the sampling period, start and stop updates, and report the running state, and each reading is
 * emitted as an onAccelerometerSensorChanged event. The constructor gets the SensorManager through
 * AspectjUtil advice. onSensorChanged hands each event to AspectJFixAspect, and AroundClosure
 * subclasses call back into the static body methods. The isRunning flag ties start, stop and the
 * interval setter together.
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
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 加速传感器模块
 */

public class AccelerometerSensorModule extends BaseVelmefenReactNativeModule
    implements SensorEventListener {

    /**
     * Both descriptors are filled once by initStaticParts. Their null initializers appear before
     * the static block, so Java's textual order of static initialization keeps the filled values.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    private static JoinPoint.StaticPart onSensorChangedStaticPart = null;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;
    protected static final String REACT_CLASS = "AMYAccelerometerSensorModule";

    /**
     * registerListener reads this as a period in microseconds, so the default 66667 asks for
     * roughly one reading every 66.7 ms. A new value takes effect only on the next start.
     */
    private int duration = 66667;

    static {
        // Runs once at class load, before any constructor or sensor callback needs the
        // descriptors.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AccelerometerSensorModule.java", AccelerometerSensorModule.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "com.facebook.react.bridge.ReactApplicationContext",
                "java.lang.String", "name", "", "java.lang.Object"), 34);
        onSensorChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.android.react.sensors.AccelerometerSensorModule",
                "android.hardware.SensorEvent", "event", "", "void"), 86);
    }

    public AccelerometerSensorModule(ReactApplicationContext application) throws Throwable {
        super(application);
        // getSystemService is routed through the AspectjUtil advice
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, application, Context.SENSOR_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        // The slot order must match the casts in AccelerometerSystemServiceClosure.run: module,
        // context, service name, join point.
        Object[] state = {this, application, Context.SENSOR_SERVICE, joinPoint};
        mSensorManager =
            (SensorManager) util.location(new AccelerometerSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        // getDefaultSensor returns null on a device without an accelerometer.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @ReactMethod
    public void setAccelerometerUpdateInterval(int interval, Promise promise) {
        // Refused while running because the active registration already uses the old period, so
        // changing it means stop, set, then start.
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
        // Unregisters and clears the flag even when nothing is running, and JavaScript receives no
        // result.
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
        // The flag becomes true only when registerListener reports success, so after a failure a
        // later start can try again.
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
            // The event travels by position in the state array to
            // AccelerometerSensorChangedClosure, whose run calls onSensorChangedBody. Any
            // Throwable is rethrown as is because this listener method cannot declare checked
            // exceptions.
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, event);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, event, joinPoint};
            aspect.aroundSensorChanged(new AccelerometerSensorChangedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onSensorChangedBody(AccelerometerSensorModule receiver, SensorEvent event, JoinPoint joinPoint) {
        if (event == null) {
            return;
        }
        // The three axes come from values[0] to values[2] and are widened to double for the map.
        // The timestamp is wall-clock milliseconds at delivery, not the event's own timestamp.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        WritableNativeMap writableMap = new WritableNativeMap();
        writableMap.putDouble("x", x);
        writableMap.putDouble("y", y);
        writableMap.putDouble("z", z);
        writableMap.putDouble("timestamp", System.currentTimeMillis());
        ReactManager
                .getInstance()
                .emitEvent(receiver.getReactApplicationContext(),
                        "onAccelerometerSensorChanged", writableMap);
    }

    static final Object getSystemServiceBody(AccelerometerSensorModule receiver, ReactApplicationContext application, String sensorService, JoinPoint joinPoint) {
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
