/*
 * Process-wide singleton holding two open-screen flags. The repeat flag lives only in memory and
 * starts as true in each new process. The pre-cache flag is saved in a key-value store named
 * "openscreenstatus" and so survives restarts.
 */
package com.quavolix.crsdk.manager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;

public class OpenScreenStatusMananger {

    /**
     * Not saved, so any change is lost when the process ends.
     */
    private boolean isRepeat = true;
    private static String SPTAG = "openscreenstatus";
    private static String SPTAG_KEY_ = "openscreenstatus_key";
    private MMKVStore sharedPreferencesUtilEx;
    private static volatile OpenScreenStatusMananger Instance;

    private OpenScreenStatusMananger() {
        sharedPreferencesUtilEx = new MMKVStore(AppContext.getApplication(), SPTAG);
    }

    public static OpenScreenStatusMananger getInstance() {
        // Instance is volatile, so this double-checked lazy init makes the constructor's
        // writes visible to other threads before they see the reference.
        if (Instance == null) {
            synchronized (OpenScreenStatusMananger.class) {
                if (Instance == null) {
                    Instance = new OpenScreenStatusMananger();
                }
            }
        }
        return Instance;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isPreCache() {
        // Reads true until setPreCache has stored a value.
        return sharedPreferencesUtilEx.getBoolean(SPTAG_KEY_, true);
    }

    public void setPreCache(boolean isPreCache) {
        sharedPreferencesUtilEx.putBoolean(SPTAG_KEY_, isPreCache);
    }

}
