/*
 * After start is called with a context, sends one "/step_collect" analytics event per process. The
 * event carries zero step and way values and whether the device declares step sensors.
 */
package com.oblatia.framework.stepcounter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

public class StepCounterManager {

    public static StepCounterManager instance;
    private final static String logTag="StepController";
    private Context context;
    private boolean started = false;
    /**
     * Synchronized so that concurrent first calls get the same instance.
     */
    public synchronized static StepCounterManager getInstance() {
        if (instance == null) {
            instance = new StepCounterManager();
        }
        return instance;
    }


    public void start(Context context){
        // Later calls are ignored, which keeps the first context and sends the event only once.
        if(started){
            return;
        }
        started = true;
        this.context = context;
        reportStepCollect();
    }

    private void reportStepCollect(){
        try {
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("step",0);
            map.put("way",0);
            map.put("stepsensor",hasStepSensor(context));
            GaController.getInstance(context).sendEvent("/step_collect",map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasStepSensor(Context context) {
        if (context == null) {
            return false;
        }
        boolean sensorSupport = false;
        try {
            final int sdk = Build.VERSION.SDK_INT;
            final PackageManager pm = context.getPackageManager();
            // Step features exist only from KitKat on; below that version, or when either the
            // counter or the detector is missing, the result stays false.
            if (sdk >= Build.VERSION_CODES.KITKAT) {
                sensorSupport = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sensorSupport;
    }

}
