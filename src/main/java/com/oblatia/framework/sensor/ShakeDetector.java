/*
 * Detects shakes with the accelerometer. The constructor fetches the SensorManager through
 * AspectjUtil's location advice, which runs SystemServiceClosure and so getSystemService, then
 * picks the default accelerometer. Each sensor event is routed through
 * AspectJFixAspect.aroundSensorChanged with a SensorEventClosure that calls handleSensorEvent.
 * handleSensorEvent calls onShake when any axis exceeds the threshold. setEnabled(true) must
 * precede registerSensor and unregisterSensor, since both return at once while disabled.
 */
package com.oblatia.framework.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Map;

public class ShakeDetector implements SensorEventListener {

    /**
     * Measured in m/s² per axis, so gravity alone, about 9.8, stays below it and only a strong
     * jerk counts: x = 18.5 gives |18.5| > 17.
     */
    private static final float SHAKE_THRESHOLD = 17;

    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    private static JoinPoint.StaticPart onSensorChangedStaticPart = null;

    private FrameworkActivity activity;

    private SensorManager sensorManager;

    private Sensor accelerometer;

    private DebugMenuDialog debugMenu;

    private boolean enabled = false;

    static {
        // The static parts describe the join points handed to the advice; they are built once,
        // when the class loads.
        initStaticParts();
    }

    // 切面织入所需的连接点描述
    private static void initStaticParts() {
        Factory factory = new Factory("OblatiaDEV.java", ShakeDetector.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService", "com.oblatia.framework.base.FrameworkActivity", "java.lang.String", "name",
                "", "java.lang.Object"), 26);
        onSensorChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSensorChanged", "com.oblatia.framework.debug.OblatiaDEV", "android.hardware.SensorEvent",
                "event", "", "void"), 64);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDebugEntries(Map<String, DebugItem> debugEntries) {
        debugMenu.setEntries(debugEntries);
    }

    public ShakeDetector(FrameworkActivity _activity) throws Throwable {
        activity = _activity;
        debugMenu = new DebugMenuDialog(_activity);
        FrameworkActivity target = activity;
        // The join point and the state array describe the call
        // activity.getSystemService("sensor"); SystemServiceClosure reads the array by index in
        // this order.
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, target, "sensor");
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {this, target, "sensor", joinPoint};
        // getSystemService 调用经 AspectjUtil 切面执行
        sensorManager = (SensorManager) util.location(new SystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        // This is null on a device without an accelerometer, and registerSensor then does nothing.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    static final Object getSystemService(ShakeDetector detector, FrameworkActivity activity, String name, JoinPoint joinPoint) {
        return activity.getSystemService(name);
    }

    public void registerSensor() {
        if (!enabled) {
            return;
        }
        if (sensorManager == null || accelerometer == null) {
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterSensor() {
        if (!enabled) {
            return;
        }
        if (sensorManager == null) {
            return;
        }
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    static final void handleSensorEvent(ShakeDetector detector, SensorEvent event, JoinPoint joinPoint) {
        // Events from other sensor types are ignored; values 0, 1 and 2 hold the x, y and z
        // accelerations.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD) {
                detector.onShake();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The state order detector, event, join point is the one SensorEventClosure expects.
            JoinPoint joinPoint = Factory.makeJP(onSensorChangedStaticPart, this, this, event);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, event, joinPoint};
            // 经切面执行 handleSensorEvent
            aspect.aroundSensorChanged(new SensorEventClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any Throwable from the advice on unchanged, checked ones included, which
            // onSensorChanged cannot declare.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected void onShake() {
        FrameworkActivity currentActivity = activity;
    }

    /**
     * Throws its argument through an unchecked generic cast; the RuntimeException return type only
     * lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
