package com.oblatia.ecobase.manager;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.eco.tae.ui.cart.SheepCartFragment;
import com.oblatia.ecobase.event.TaeResultEvent;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.ui.base.VelmefenFragment;

import de.greenrobot.event.EventBus;

/**
 * The Taobao side of the shop. No Taobao client is in the build (the trade SDK is a stand-in):
 * nobody is signed in to Taobao and a Taobao login fails (code 1001, as the trade stand-in's
 * "no client"); the mall's orders tab is the shop's web page on the orders link the shop's server
 * gave (cached as "home_order_redirect_url"), its cart tab the cart page.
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

    /** The signed-in Taobao user's id; nobody is signed in (empty). */
    public String getUserId() {
        return "";
    }

    public void login(Context context, TaeLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NO_CLIENT, "no Taobao client");
        }
        EventBus.getDefault().post(new TaeResultEvent(CODE_NO_CLIENT));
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
     * The cart tab, the cart page of the mall's tab (eco/tae/ui/cart/SheepCartFragment): the coupon
     * cart and the Taobao cart once signed in to Taobao, else its prompt to sign in.
     */
    public EcoBaseFragment getCartFragment() {
        return SheepCartFragment.newInstance(null);
    }
}
