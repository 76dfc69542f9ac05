/*
 * Reads the "disableOptShareMemoryLeak" switch from DoorConfig once, in the constructor, and holds
 * it; getInstance lazily builds one synchronized shared instance, so later changes to the switch
 * are not seen through it.
 */
package com.oblatia.framework.share.controller;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;

public class ShareMemoryLeakConfig {

    private boolean disableOptShareMemoryLeak;

    private static ShareMemoryLeakConfig instance = null;

    public static synchronized ShareMemoryLeakConfig getInstance() {
        if (instance == null) {
            instance = new ShareMemoryLeakConfig();
        }
        return instance;
    }

    public ShareMemoryLeakConfig(){
        disableOptShareMemoryLeak = DoorConfig.getStatus(AppContext.getContext(),"disableOptShareMemoryLeak");
    }

    public boolean isDisableOptShareMemoryLeak() {
        return disableOptShareMemoryLeak;
    }
}
