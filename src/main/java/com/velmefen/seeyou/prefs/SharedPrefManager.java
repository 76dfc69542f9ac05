/*
 * Hands out one PrefHelper per preferences file name, cached in an ArrayMap inside a holder-based
 * singleton. getPrefHelper is synchronized, so concurrent callers asking for the same name get the
 * same cached helper. PrefKeys gathers shared string constants for callers.
 */
package com.velmefen.seeyou.prefs;

import android.support.v4.util.ArrayMap;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.LogUtil;

public class SharedPrefManager {

    private ArrayMap<String, PrefHelper> prefMap;

    private SharedPrefManager() {
        initPrefMap();
    }

    public static SharedPrefManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initPrefMap() {
        if (prefMap == null) {
            prefMap = new ArrayMap<>();
        }
    }

    /**
     * Creates the helper on the application context the first time a name such as "pref_tips" is
     * requested, and returns the cached one afterwards. If the put fails, the failure is only
     * logged and the new helper is still returned, uncached.
     */
    public synchronized PrefHelper getPrefHelper(String name) {
        PrefHelper prefs = prefMap.get(name);
        if (prefs == null) {
            prefs = new PrefHelper(AppContext.getContext(), name);
            try {
                prefMap.put(name, prefs);
            } catch (Exception e) {
                LogUtil.e("devlog", "=========== SharePrefInstance put ConcurrentModificationException ====");
            }
        }
        return prefs;
    }

    public static class PrefKeys {
        public static final String PREF_TIPS = "pref_tips";
        public static final String TODAY_TIPS_STYLE = "today_tips_style";
        public static final String PREPARE_STYLE = "prepare_style";
        public static final String PREPARE_IN = "prepare_in";
        public static final String EXT_INFO = "ext_info";
        public static final String MORE_EXT_INFO = "more_ext_info";
        public static final String PREGNANCY_RECORD_TOOLS_STATUS = "pregnancy_record_tools_status";
    }

    private static final class SingletonHolder {
        private static final SharedPrefManager INSTANCE = new SharedPrefManager();
    }

}
