package com.oblatia.ecobase.manager;

import com.oblatia.ecobase.utils.CacheUtils;

/**
 * The links and page scripts of the shop's Taobao pages, as the shop's server settings give them
 * (CacheUtils), with Taobao's own cart page when none is given.
 */
public class EcoUrlManager {

    static final String DEFAULT_CART_URL = "https://h5.m.taobao.com/mlapp/cart.html";

    private static EcoUrlManager instance;

    public static synchronized EcoUrlManager getInstance() {
        if (instance == null) {
            instance = new EcoUrlManager();
        }
        return instance;
    }

    /** The Taobao cart page that the cart's Taobao tab shows. */
    public String getCartUrl() {
        return CacheUtils.getInstance().getString("tae_cart_url", DEFAULT_CART_URL);
    }

    /** The script the cart page runs once loaded (none by default). */
    public String getCartJs() {
        return CacheUtils.getInstance().getString("tae_cart_js");
    }
}
