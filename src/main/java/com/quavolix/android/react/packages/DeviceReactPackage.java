/*
 * Builds the three sensor modules for a React Native bridge and adds no view managers. Failures
 * while building them are caught and logged, so bridge setup goes on with whatever modules were
 * made.
 */
package com.quavolix.android.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavolix.android.react.sensors.AccelerometerSensorModule;
import com.quavolix.android.react.sensors.AccelerometerSensorSharkModule;
import com.quavolix.android.react.sensors.GyroSensorModule;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's sensors for pages: accelerometer, shake and gyroscope. Where they can't be made (no
 * sensor service), the pages get none.
 */
public class DeviceReactPackage implements ReactPackage {

    private static final String TAG = "DeviceReactPackage";

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // One try covers all three modules: if the shake module throws, the accelerometer module
        // already added stays in the list, and the gyroscope module is skipped.
        try {
            modules.add(new AccelerometerSensorModule(reactContext));
            modules.add(new AccelerometerSensorSharkModule(reactContext));
            modules.add(new GyroSensorModule(reactContext));
        } catch (Throwable e) {
            // Only the throwable's string is logged, without its stack trace.
            LogUtil.log(TAG, "sensor modules: " + e);
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty immutable list because there are no sensor views.
        return Collections.emptyList();
    }
}
