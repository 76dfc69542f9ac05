/*
 * Reports the start and end of a token refresh to analytics, sending hashed forms of the tokens
 * rather than the tokens themselves. The old values are read from storage at call time. So
 * reportRefreshEnd shows pre-refresh values only when it is called before the new tokens are
 * saved, as TokenRefreshController does.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class RefreshStatistics {

    private static RefreshStatistics instance;

    public static RefreshStatistics getInstance() {
        if (null == instance) {
            instance = new RefreshStatistics();
        }
        return instance;
    }

    public void reportRefreshBegin() {
        try {
            String oldAuth = UserController.getInstance().getAuthToken(AppContext.getContext());
            String oldRefresh = AccountPreferences.getInstance(AppContext.getContext()).getString("refresh_token", "");

            HashMap<String, Object> params = new HashMap<>();
            params.put("old_token", digest(oldAuth));
            params.put("old_refresh", digest(oldRefresh));
            GaController.getInstance(AppContext.getContext()).sendEvent("/auth_refresh_begin", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the shown callers, saved is 1 after a stored refresh and 0 after a failed one, and source
     * is always 2.
     */
    public void reportRefreshEnd(String newAuth, String newRefresh, int saved, int source) {
        try {
            String oldAuth = UserController.getInstance().getAuthToken(AppContext.getContext());
            String oldRefresh = AccountPreferences.getInstance(AppContext.getContext()).getString("refresh_token", "");

            HashMap<String, Object> params = new HashMap<>();
            params.put("old_token", digest(oldAuth));
            params.put("new_token", digest(newAuth));
            params.put("old_refresh", digest(oldRefresh));
            params.put("new_refresh", digest(newRefresh));
            params.put("saved", saved);
            params.put("source", source);
            GaController.getInstance(AppContext.getContext()).sendEvent("/auth_refresh_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String digest(String token) {
        // Empty tokens are sent as they are rather than hashed, so a missing token stays
        // distinguishable from a hashed one.
        return StringUtils.isEmpty(token) ? token : HashUtils.hash(token);
    }

}
