package com.oblatia.ecobase.manager;

import com.oblatia.ecobase.utils.CacheUtils;

/**
 * The shop's settings of its Taobao trade pages, as the shop's server last sent them (kept in
 * CacheUtils by SaleSwitchManager); each is off until the server turns it on.
 */
public class EcoTaeConfigManager {

    private static EcoTaeConfigManager instance;

    public static synchronized EcoTaeConfigManager getInstance() {
        if (instance == null) {
            instance = new EcoTaeConfigManager();
        }
        return instance;
    }

    /** A Taobao sign-in page met in a trade page opens the Taobao sign-in ("tae_native_login"), else the trade SDK's page. */
    public boolean isNativeLoginEnabled() {
        return CacheUtils.getInstance().getBoolean("tae_native_login", false);
    }
}
