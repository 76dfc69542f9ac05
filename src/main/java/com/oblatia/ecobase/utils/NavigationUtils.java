package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.router.UrlRouter;

/**
 * Opens the shop's fixed pages. The orders page is the link the server gave for it, kept beside
 * the cart's link ("home_cart_redirect_url") under "home_order_redirect_url".
 */
public class NavigationUtils {

    private static NavigationUtils instance;

    public static synchronized NavigationUtils getInstance() {
        if (instance == null) {
            instance = new NavigationUtils();
        }
        return instance;
    }

    /** Opens the orders page; a non-empty url given here is opened instead. */
    public void openMyOrder(Context context, String url) {
        String link = !TextUtils.isEmpty(url) ? url : CacheUtils.getInstance().getString("home_order_redirect_url");
        UrlRouter.open(context, link);
    }
}
