/*
 * Singleton that watches the ambient light sensor and tells one listener when the light crosses
 * between dark and bright. initSensor must run first: it gets the SensorManager through an AspectJ
 * around call that wraps Context.getSystemService, and it records whether a light sensor exists.
 * startListening then registers this object and stores the listener. Each reading goes from
 * onSensorChanged, inside a closure handed to an aspect, to handleSensorEvent, which posts a
 * delayed Handler message only when the dark/bright state flips. stopListening undoes
 * registration, listener, state and pending messages.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 光线传感器管理，监听环境光线的明暗变化
 */
public class OvulateLightManager implements SensorEventListener {
    // 光线变化，阈值

    private int lightState = -1;  // 1 : 变暗 0 : 变亮

    /**
     * Readings at or below this count as dark (state 1), above it as bright (state 0): 8.5 and
     * 10.0 give 1, 12 gives 0; the Float is unboxed for the comparison.
     */
    private static final Float LIGHT_THRESHOLD = 10.f;

    /**
     * Stays null until initSensor succeeds; while null, startListening registers nothing and
     * stopListening skips unregistering.
     */
    private SensorManager sensorManager;
    /**
     * Set true only when initSensor finds a TYPE_LIGHT sensor in the full list; while false,
     * startListening registers no sensor.
     */
    private boolean hasLightSensor;

    /**
     * Holder idiom: INSTANCE is built once, when the JVM first initialises this class on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static OvulateLightManager INSTANCE = new OvulateLightManager();
    }

    public static OvulateLightManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OvulateLightManager() {
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * singleton, so that thread needs a looper, and handleMessage runs on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means dark and any other value means bright; the listener is read at
            // delivery, so one cleared during the delay receives nothing.
            int state = (msg.what == 1) ? 1 : 0;
            if (listener != null) {
                listener.onLightChanged(state == 1);
            }
        }
    };


    /***
     * 监听光线的明暗变化
     */
    public interface LightChangeListener {
        /***
         * 光线变化，isDark 为 true 表示变暗
         */
        void onLightChanged(boolean isDark);
    }

    /**
     * Only one listener is held: startListening overwrites it and stopListening sets it to null.
     */
    private LightChangeListener listener;

    private void setListener(LightChangeListener listener) {
        this.listener = listener;
    }

    public void initSensor() {
        try {
            Context context = AppContext.getContext();
            // The state array order this, context, service name, join point must match the indices
            // SystemServiceClosure.run reads back.
            JoinPoint joinPoint = Factory.makeJP(getServiceJoinPoint, this, context, Context.SENSOR_SERVICE);
            sensorManager = (SensorManager) AspectjUtil.aspectOf().location(
                    new SystemServiceClosure(new Object[]{this, context, Context.SENSOR_SERVICE, joinPoint})
                            .linkClosureAndJoinPoint(4112));
            if (sensorManager != null) {
                // Scans every sensor for a light type, separately from getDefaultSensor in
                // startListening; both must agree before registration happens.
                List<Sensor> sensors = sensorManager.getSensorList(
                        Sensor.TYPE_ALL);
                if (sensors != null) {
                    for (Sensor sensor : sensors) {
                        int type = sensor.getType();
                        if (Sensor.TYPE_LIGHT == type) {
                            hasLightSensor = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // rethrow rethrows the original Throwable unwrapped, checked ones included; its return
            // type only lets the call be written after throw.
            throw rethrow(t);
        }
    }

    /***
     * 开始监听
     */
    public void startListening(LightChangeListener listener) {
        // Without initSensor the listener is still stored below but never called, because no
        // sensor is registered.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null && hasLightSensor) {
                sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
        setListener(listener);
    }

    /**
     * 结束监听
     */
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        setListener(null);
        // Resetting to -1 makes the first reading after a restart always differ from the stored
        // state, so it is always reported, dark or bright.
        lightState = -1;
        if (handler != null) {
            // Removes pending dark and bright messages; removeCallbacksAndMessages(null) then
            // drops anything else queued on the handler.
            clearMessages();
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void clearMessages() {
        if (null != handler) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The state array order this, event, join point matches the indices
            // SensorEventClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(onSensorJoinPoint, this, this, event);
            AspectJFixAspect.aspectOf().aroundSensorChanged(
                    new SensorEventClosure(new Object[]{this, event, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Both static parts are null until the static initialiser runs initJoinPoints, which happens
     * before any instance exists.
     */
    private static JoinPoint.StaticPart onSensorJoinPoint = null;
    private static JoinPoint.StaticPart getServiceJoinPoint = null;

    /** Aspect method for onSensorChanged */
    static final void handleSensorEvent(OvulateLightManager _this, SensorEvent event, JoinPoint joinPoint) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            if (event.values.length > 0) {
                int state = (event.values[0] <= LIGHT_THRESHOLD) ? 1 : 0;
                if (_this.lightState != state) {
                    _this.lightState = state;
                    // Earlier pending messages are not removed, so a flip to dark and back within
                    // 500 ms delivers both calls, in order.
                    _this.handler.sendEmptyMessageDelayed(state, 500);
                }
            }
        }
    }

    /** Aspect method for Context.getSystemService. */
    static final Object getSystemService(OvulateLightManager _this, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    // 原样抛出切面调用中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is, and
        // callers infer T as RuntimeException and need no throws clause.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds one method-call signature for Context.getSystemService(String) and one
        // method-execution signature for onSensorChanged(SensorEvent), which are used when the
        // join points are made.
        Factory factory = new Factory("OvulateLightManager.java", OvulateLightManager.class);
        getServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 68);
        onSensorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSensorChanged", "com.oblatia.pregnancy.plugin.manager.OvulateLightManager", "android.hardware.SensorEvent", "event", "", "void"), 121);
    }
}
