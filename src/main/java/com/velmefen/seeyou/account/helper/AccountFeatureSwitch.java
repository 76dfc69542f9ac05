/*
 * Lazily created singleton that reports the account feature as supported.
 */
package com.velmefen.seeyou.account.helper;

public class AccountFeatureSwitch {

    private Boolean enabled;

    private AccountFeatureSwitch() {
    }

    public static AccountFeatureSwitch getInstance() {
        // The holder class creates the instance on the first getInstance call.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static AccountFeatureSwitch INSTANCE = new AccountFeatureSwitch();
    }

    // Always enabled
    public boolean isSupported() {
        return true;
    }
}
