package com.oblatia.ecobase.manager;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.ui.base.VelmefenFragment;

/**
 * The Taobao side of the shop. No Taobao client is in the build (the trade SDK is a stand-in):
 * nobody is signed in to Taobao and a Taobao login fails (code 1001, as the trade stand-in's
 * "no client"); the mall's orders tab is the shop's web page on the orders link the shop's server
 * gave (cached as "home_order_redirect_url").
 */
public class TaeLoginManager {

    public static final int CODE_NO_CLIENT = 1001;

    private static TaeLoginManager instance;

    public static synchronized TaeLoginManager getInstance() {
        if (instance == null) {
            instance = new TaeLoginManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(Context context, TaeLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NO_CLIENT, "no Taobao client");
        }
    }

    /**
     * The orders tab. The orders link carries what the Taobao orders page would take from the
     * status, title and flags (its own title bar shows the page's title).
     */
    public VelmefenFragment getOrderFragment(Context context, int orderStatus, String title, boolean allOrder, boolean showTitleBar) {
        Bundle bundle = new Bundle();
        bundle.putString("url", CacheUtils.getInstance().getString("home_order_redirect_url"));
        bundle.putBoolean("show_back_button", false);
        return EcoWebViewFragment.newInstance(bundle);
    }

    /**
     * The cart tab, the Taobao cart page (eco/tae/ui/cart/TaeCartNoTitleBarFragment), which needs a
     * Taobao session: nobody is signed in to Taobao here, so there is none (null). The mall shows
     * the cart tab only when "is_virtual_show_cart" is set, which nothing in this build sets.
     */
    public EcoBaseFragment getCartFragment() {
        return null;
    }
}
