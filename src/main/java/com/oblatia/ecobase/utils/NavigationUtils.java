package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.router.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the shop's fixed pages: the orders and the cart pages are the links the server gave for
 * them (cached as "home_order_redirect_url" and "home_cart_redirect_url"): a web link in the shop's
 * web page (/ebweb) under the given title, an app link through the router.
 */
public class NavigationUtils {

    private static NavigationUtils instance;

    public static synchronized NavigationUtils getInstance() {
        if (instance == null) {
            instance = new NavigationUtils();
        }
        return instance;
    }

    /** Opens the orders page; a null or empty title takes the page's own. */
    public void openMyOrder(Context context, String title) {
        openWeb(context, CacheUtils.getInstance().getString("home_order_redirect_url"), title);
    }

    /** Opens the cart page; a null or empty title takes the page's own. */
    public void openMyCart(Context context, String title) {
        openWeb(context, CacheUtils.getInstance().getString("home_cart_redirect_url"), title);
    }

    /** Opens the coin page (the link cached as "home_ucoin_redirect_url"). */
    public void openUcoinPage(Context context) {
        openWeb(context, CacheUtils.getInstance().getString("home_ucoin_redirect_url"), null);
    }

    private void openWeb(Context context, String link, String title) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (!link.startsWith("http")) {
            UrlRouter.open(context, link);
            return;
        }
        try {
            JSONObject params = new JSONObject().put("url", link);
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            UrlRouter.open(context, "oblatia:///ebweb?params=" + UrlUtils.encode(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
