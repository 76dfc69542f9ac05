/*
 * Stand-in for Huawei Mobile Services 2.x push (com.huawei.android.hms:push, not served by the
 * registry). HMS is not rebuilt: this device has no HMS core, so it reports itself unavailable,
 * connecting fails with SERVICE_MISSING and no token is ever issued.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenResp = new TokenResp();

    public TokenResp getTokenRes() {
        return tokenResp;
    }

    public static class TokenResp {
        private String token = "";

        public String getToken() {
            return token;
        }
    }
}
