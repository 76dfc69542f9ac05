/*
 * Answers the framework's account and user queries from the app's account storage. Each method
 * reads afresh from the user controller or from the account and user preferences on every call.
 * The class keeps no state of its own.
 */
package com.oblatia.seeyoubaby.account.protocol;

import android.content.Context;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;

import org.json.JSONObject;

/**
 * The app's side of the framework's "IFrameworkFunction" protocol (framework/summer/IFramework):
 * the signed-in user's token and id, the device's virtual user, and the user's settings, from the
 * account's own storage.
 */
@Protocol("IFrameworkFunction")
public class QuavolixFrameworkImp {

    /**
     * Every lookup below gets its context from here rather than from the caller.
     */
    private static Context context() {
        return AppContext.getContext();
    }

    public boolean isNightMode() {
        return false;
    }

    public String getThemeId() {
        return "";
    }

    /** The signed-in user's token; empty while nobody is signed in. */
    public String getRealToken() {
        // The token is read only while isLoggedIn holds; when nobody is signed in, this branch
        // returns an empty string, not null.
        return UserController.getInstance().isLoggedIn(context())
                ? UserController.getInstance().getAuthToken(context()) : "";
    }

    public String getVirtualToken() {
        return AccountPreferences.getInstance(context()).getVirtualUserIdToken();
    }

    public int getMode() {
        JSONObject account = AccountPreferences.getInstance(context()).getAccountResult();
        // A missing account result gives 0. optInt also gives 0 when the cached JSON has no
        // numeric "mode" value, so 0 covers both "unknown" and mode 0.
        return account == null ? 0 : account.optInt("mode");
    }

    public long getVirtualUserId() {
        return UserPreferences.getInstance(context()).getVirtualUserId();
    }

    public long getRealUserId() {
        return UserController.getInstance().getLoginType(context());
    }

    public boolean isOpenPersonalRecommand() {
        return UserAccountPrefs.isRecommendOn();
    }

    public boolean isOpenAdRecommand() {
        return UserAccountPrefs.getInstance(context()).isAdRecommendOn();
    }

    /**
     * This one uses the caller's context instead of the application context that the lookups above
     * use.
     */
    public void showToastAction(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
