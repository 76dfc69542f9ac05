/*
 * Gives React Native JavaScript access to the gyroscope. Promise methods set and read the sampling
 * period, start and stop updates, and report the running state, and each reading is emitted as an
 * onGyroSensorChanged event. The SensorManager is obtained through AspectjUtil advice, and sensor
 * events go through AspectJFixAspect, with GyroSystemServiceClosure and GyroSensorChangedClosure
 * calling back into the static body methods. isRunning links start, stop and the interval setter,
 * so the period can change only while stopped.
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
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 陀螺仪传感模块
 */

@ReactModule(name = GyroSensorModule.REACT_CLASS)
public class GyroSensorModule extends BaseVelmefenReactNativeModule
    implements SensorEventListener {

    /**
     * Filled once by initStaticParts. Their null initializers precede the static block, so Java's
     * textual static initialization order leaves the filled values in place.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    private static JoinPoint.StaticPart onSensorChangedStaticPart = null;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean isRunning;
    protected static final String REACT_CLASS = "AMYGyroSensorModule";

    /**
     * Sampling period in microseconds for registerListener. The default 66667 means about one
     * reading every 66.7 ms, and a change only applies at the next start.
     */
    private int duration = 66667;

    static {
        // Runs once at class load, before any instance or callback uses the descriptors.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GyroSensorModule.java", GyroSensorModule.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "com.facebook.react.bridge.ReactApplicationContext",
                "java.lang.String", "name", "", "java.lang.Object"), 35);
        onSensorChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.android.react.sensors.GyroSensorModule",
                "android.hardware.SensorEvent", "event", "", "void"), 87);
    }

    public GyroSensorModule(ReactApplicationContext application) throws Throwable {
        super(application);
        // getSystemService is routed through the AspectjUtil advice
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, application, Context.SENSOR_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        // Slot order must match the casts in GyroSystemServiceClosure.run: module, context,
        // service name, join point.
        Object[] state = {this, application, Context.SENSOR_SERVICE, joinPoint};
        mSensorManager =
            (SensorManager) util.location(new GyroSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        // getDefaultSensor returns null when the device has no gyroscope.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @ReactMethod
    public void setGyroUpdateInterval(int interval, Promise promise) {
        // Rejected while registered, since the running listener keeps its old period.
        if (isRunning) {
            promiseFail(promise, new Exception("Gyro is running!"));
        } else {
            duration = interval;
            promiseSuccess(promise);
        }
    }

    @ReactMethod
    public void getGyroUpdateInterval(Promise promise) {
        promiseSuccess(promise, duration);
    }

    @ReactMethod
    public void stopGyroUpdates() {
        // Clears the flag even when nothing was registered, and reports nothing back to
        // JavaScript.
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startGyroUpdates(Promise promise) {
        // Refusing a second start keeps the listener from being registered twice.
        if (isRunning) {
            promiseFail(promise,
                new Exception("Gyro is running!!Couldn't run twice."));
            return;
        }
        // isRunning becomes true only on successful registration, so a failed start can be
        // retried.
        if (mSensorManager.registerListener(this, mSensor,
            duration)) {
            isRunning = true;
            promiseSuccess(promise);
        } else {
            promiseFail(promise, new Exception("Couldn't start gyro."));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The event is passed by position to GyroSensorChangedClosure, whose run calls
            // onSensorChangedBody. Throwables are rethrown unchanged because onSensorChanged
            // cannot declare checked exceptions.
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, event);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, event, joinPoint};
            aspect.aroundSensorChanged(new GyroSensorChangedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onSensorChangedBody(GyroSensorModule receiver, SensorEvent event, JoinPoint joinPoint) {
        if (event == null) {
            return;
        }
        // The three rotation axes come from values[0] to values[2] and are widened to double. The
        // timestamp is wall-clock milliseconds at delivery, not the event's own timestamp.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("x", x);
        map.putDouble("y", y);
        map.putDouble("z", z);
        map.putDouble("timestamp", System.currentTimeMillis());
        ReactManager
            .getInstance()
            .emitEvent(receiver.getReactApplicationContext(), "onGyroSensorChanged", map);
    }

    static final Object getSystemServiceBody(GyroSensorModule receiver, ReactApplicationContext application, String sensorService, JoinPoint joinPoint) {
        return application.getSystemService(sensorService);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public String getName() {
        // The name the @ReactModule annotation and JavaScript both use for this module.
        return REACT_CLASS;
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
