package com.oblatia.framework.status;

import android.content.Context;
import android.os.Build;

import com.oblatia.framework.common.EmStatus;

/**
 * Whether the client runs on an emulator: the "is-em" value the request headers and the web
 * bridge's app info carry. Worked out once from the build properties; success is true once it is
 * known, and the value is "1" for an emulator, "0" for a device.
 */
public class ClientStatusManager {
    private static ClientStatusManager instance;

    private EmStatus<String> status;

    public static synchronized ClientStatusManager getInstance() {
        if (instance == null) {
            instance = new ClientStatusManager();
        }
        return instance;
    }

    public synchronized EmStatus<String> getStatus(Context context) {
        if (status == null) {
            EmStatus<String> result = new EmStatus<>();
            result.setData(isEmulator() ? "1" : "0");
            result.setSuccess(true);
            status = result;
        }
        return status;
    }

    private static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
