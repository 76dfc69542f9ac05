package com.velmefen.seeyou.account.safe.callback;

/**
 * What a login or bind request does with the server's answer once it is through (directly, or
 * after the safety check).
 */
public interface VerifyCallback {
    void onVerified(String result);
}
