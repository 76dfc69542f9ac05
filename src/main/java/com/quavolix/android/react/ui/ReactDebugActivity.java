/*
 * Lets debug-mode subclasses react to a shake of the device. onStart fetches the sensor manager
 * through the aspect's location call and, if it got one, the default accelerometer. onResume
 * registers this activity as listener when both exist, and onPause unregisters it. Each reading
 * passes through the aspect's aroundSensorChanged before onSensorChangedAdvice checks it against
 * the threshold and calls onShake. Outside debug mode none of this runs.
 */
package com.quavolix.android.react.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public abstract class ReactDebugActivity extends VelmefenReactActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Override
    protected void onStart() {
        try {
            super.onStart();
            if (isDebugMode()) {
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, this, Context.SENSOR_SERVICE);
                // The sensor service comes from a closure over this activity twice, the service
                // name and the join point, with the aspect's location deciding the returned
                // object. A null result leaves both sensor fields null, so onResume registers
                // nothing.
                sensorManager = (SensorManager) AspectjUtil.aspectOf().location(new ReactDebugServiceAdvice(new Object[]{this, this, Context.SENSOR_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
                if (sensorManager != null) {
                    // The listener is registered in onResume and removed in onPause.
                    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static JoinPoint.StaticPart getSystemServiceStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ReactDebugActivity.java", ReactDebugActivity.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.quavolix.android.react.ui.ReactDebugActivity", "java.lang.String", "name", "", "java.lang.Object"), 22);
        onSensorChangedStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSensorChanged", "com.quavolix.android.react.ui.ReactDebugActivity", "android.hardware.SensorEvent", "event", "", "void"), 39);
    }

    /**
     * Fetches the named service from its second argument.
     */
    static final Object getSystemServiceAdvice(ReactDebugActivity reactDebugActivity, ReactDebugActivity reactDebugActivity2, String name, JoinPoint joinPoint) {
        return reactDebugActivity2.getSystemService(name);
    }

    private static JoinPoint.StaticPart onSensorChangedStaticPart;

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, event);
            AspectJFixAspect.aspectOf().aroundSensorChanged(new ReactDebugSensorAdvice(new Object[]{this, event, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void onSensorChangedAdvice(ReactDebugActivity reactDebugActivity, SensorEvent event, JoinPoint joinPoint) {
        // Values are in m/s², so 17 is about 1.7 times gravity; a reading of x = 18 triggers
        // onShake, while resting at about 9.8 does not.
        if (reactDebugActivity.isDebugMode() && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Any one axis past 17 in either direction is enough: a reading of (0, -18, 0) fires,
            // while (12, 12, 0) does not, though its magnitude is just under 17. onShake runs once
            // for every reading over the threshold.
            if (Math.abs(x) > 17.0f || Math.abs(y) > 17.0f || Math.abs(z) > 17.0f) {
                reactDebugActivity.onShake();
            }
        }
    }

    /**
     * 调试模式下检测到设备摇晃时回调
     */
    protected void onShake() {

    }

    /**
     * Accuracy changes are ignored; only readings matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isDebugMode() && sensorManager != null && accelerometer != null) {
            // SENSOR_DELAY_UI keeps readings at the slower UI rate; registration repeats on every
            // resume, matching the unregister in onPause.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        // This removes what onResume registered, and it runs only when debug mode is on and a
        // manager was obtained.
        if (isDebugMode() && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    /**
     * The cast to T is unchecked, so the original Throwable is thrown unchanged and checked ones
     * need no declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
