package com.oblatia.ecobase.utils;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.AppContextHolder;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * Whether the shop may go to the network now: a page loads, refreshes or opens its next page only
 * while a network is connected, and its loading view shows "no network" otherwise (its callers pick
 * between the loading and the no-network state by it).
 */
public class ActionGate {

    public static boolean isAllowed() {
        return NetworkUtils.isNetworkConnected(AppContextHolder.getContext());
    }

    public static boolean isBlocked() {
        return !isAllowed();
    }

    /** No network: a page without data shows it on its loading view, and the load is not made. */
    public static boolean allow(View loadingView, boolean hasData) {
        if (isAllowed()) {
            return true;
        }
        if (!hasData && loadingView instanceof LoadingView) {
            loadingView.setVisibility(View.VISIBLE);
            ((LoadingView) loadingView).setStatus(LoadingView.STATUS_NONETWORK);
        }
        return false;
    }

    /** As {@link #allow}, where the caller goes on either way (a loading view just shown). */
    public static void setActive(View loadingView, boolean hasData) {
        allow(loadingView, hasData);
    }
}
