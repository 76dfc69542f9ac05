package com.oblatia.eco.tae.manager;

import android.content.Context;

import com.oblatia.ecobase.interaction.EcoProtocolHelper;

/**
 * Opens the user's Taobao cart or orders from a shop link. The Taobao sign-in belongs to the
 * trade SDK, which is a stand-in here and signs nobody in, so the page opens as the SDK opens it.
 */
public class UserLoginHelper {
    private final boolean isCart;
    private final String params;
    private final String pid;

    public UserLoginHelper(boolean isCart, String params, String pid) {
        this.isCart = isCart;
        this.params = params;
        this.pid = pid;
    }

    public void checkLogin() {
        Context context = EcoProtocolHelper.getCurrentActivityOrContext();
        if (isCart) {
            AliTaeHelper.showMyCarts(context, "", pid);
        } else {
            AliTaeHelper.showMyOrders(context, 0, true, "");
        }
    }
}
