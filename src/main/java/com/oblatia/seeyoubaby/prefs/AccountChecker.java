package com.oblatia.seeyoubaby.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.account.IAccountService;

/**
 * The account-side preferences (push-reminder timestamp and period from the app config) and the
 * login check that requests ask before sending the user's token.
 */
public class AccountChecker {
    public static final String NAME = "account_prefs";
    private static final AccountChecker INSTANCE = new AccountChecker();

    public static AccountChecker getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    /** Logged in as the account module says; false while that module is not there. */
    public boolean isLoggedIn(Context context) {
        IAccountService account = ModuleManager.getAccount();
        return account != null && account.isLogin(context);
    }
}
