package com.oblatia.ecobase.manager;

import com.oblatia.eco.architect.AppExecutors;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The shop's page-style switches, as the shop's server last sent them (kept in CacheUtils); each
 * is off until the server turns it on. The start (EcoInit) asks the server for them.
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

    /**
     * Asks the shop's server for its switches and settings, off the main thread, and keeps each one
     * in CacheUtils under its own key (the mall's cart tab "is_virtual_show_cart" among them). A
     * failed request leaves the last ones kept.
     */
    public void loadSwitches() {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(),
                            HttpMethod.SALE_SWITCH, new HashMap<String, String>());
                    if (result == null || !result.isSuccess() || result.getResult() == null) {
                        return;
                    }
                    JSONObject answer = new JSONObject(result.getResult().toString());
                    JSONObject data = answer.optJSONObject("data");
                    if (!answer.optBoolean("status") || data == null) {
                        return;
                    }
                    CacheUtils cache = CacheUtils.getInstance();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = data.get(key);
                        if (value instanceof Boolean) {
                            cache.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Integer) {
                            cache.putInt(key, (Integer) value);
                        } else if (value != JSONObject.NULL) {
                            cache.putString(key, String.valueOf(value));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
