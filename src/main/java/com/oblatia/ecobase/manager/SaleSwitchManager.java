package com.oblatia.ecobase.manager;

import com.oblatia.ecobase.utils.CacheUtils;

/**
 * The shop's page-style switches, as the shop's server last sent them (kept in CacheUtils); each
 * is off until the server turns it on.
 */
public class SaleSwitchManager {

    private static SaleSwitchManager instance;

    public static synchronized SaleSwitchManager getInstance() {
        if (instance == null) {
            instance = new SaleSwitchManager();
        }
        return instance;
    }

    /** The shop home's search-style title bar and the server's notifications ("sale_switch", which the server would set). */
    public boolean isSwitchOn() {
        return CacheUtils.getInstance().getBoolean("sale_switch", false);
    }

    /** The shop home in the B style (SaleHomeBStyleFragment) instead of the A style (SaleHomeFragment). */
    public boolean isHomeBStyle() {
        return CacheUtils.getInstance().getBoolean("is_home_b_style", false);
    }

    /** The search page with the mall tabs (NewTabSearchFragment) instead of the plain one. */
    public boolean isSearchVersionB() {
        return CacheUtils.getInstance().getBoolean("is_search_version_b", false);
    }
}
