package com.oblatia.framework.crypto;

import com.oblatia.framework.ui.interceptor2.AesUtil;

/**
 * Hides an account name or phone number in an account request: AES (ECB, PKCS5) under the account
 * service's key, in Base64. The service reverses it with the same key.
 */
public class AccountCrypto {

    /** The key the account service shares with the app. */
    public static final String KEY = "acct-field-key16";

    private static final AccountCrypto INSTANCE = new AccountCrypto();

    public static AccountCrypto getInstance() {
        return INSTANCE;
    }

    /** The text encrypted, or "" when it can't be. */
    public String encrypt(String text) {
        try {
            return AesUtil.encrypt(KEY, text == null ? "" : text);
        } catch (Exception e) {
            return "";
        }
    }
}
