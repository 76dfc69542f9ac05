package com.oblatia.framework.devicedns;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;

import java.util.UUID;

/**
 * The device's "dna": an id made once per installation and kept, sent with the client's
 * identity.
 */
public class DeviceDnsController {

    static final String KEY_DNA = "device_dna";

    private static final DeviceDnsController INSTANCE = new DeviceDnsController();

    private String dna;

    public static DeviceDnsController getInstance() {
        return INSTANCE;
    }

    public synchronized String getDna() {
        if (dna == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return "";
            }
            dna = ConfigStore.getString(KEY_DNA, context);
        }
        return dna;
    }

    /**
     * Makes the id when the installation has none yet.
     */
    public synchronized void updateDna() {
        Context context = AppContext.getContext();
        if (context == null || getDna().length() > 0) {
            return;
        }
        dna = UUID.randomUUID().toString();
        ConfigStore.putString(KEY_DNA, dna, context);
    }
}
