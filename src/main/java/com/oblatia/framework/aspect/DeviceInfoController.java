/*
 * One shared instance sends a single analytics event made of device and app fields. The
 * synchronized method and the uploaded flag let only the first call that finds a context send it;
 * later calls return at once.
 */
package com.oblatia.framework.aspect;

import android.content.Context;
import android.os.Build;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;

/**
 * Reports the device (maker, model, system, screen, android id, app version) to the analytics
 * once per process, as the "/bi_information" event (ModuleController does it 15 s after start).
 */
public class DeviceInfoController {
    static final String EVENT_PATH = "/bi_information";

    private static final DeviceInfoController instance = new DeviceInfoController();

    private boolean uploaded;

    public static DeviceInfoController getInstance() {
        return instance;
    }

    public synchronized void uploadDeviceInfo() {
        Context context = AppContext.getContext();
        // A call made before the Application is set returns without setting the flag, so a later
        // call can still upload.
        if (uploaded || context == null) {
            return;
        }
        // The flag is set before the fields are gathered and sent. If that work throws, the event
        // is not retried in this process.
        uploaded = true;
        HashMap<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", DeviceUtils.getOsVersion());
        info.put("screen_width", DeviceUtils.getScreenWidth(context));
        info.put("screen_height", DeviceUtils.getScreenHeight(context));
        info.put("android_id", DeviceUtils.getAndroidId(context));
        info.put("app_version", AppVersionUtil.getVersionName(context));
        GaController.getInstance(context).sendEvent(EVENT_PATH, info);
    }
}
