package com.velmefen.seeyou.account.safe.bean;

import com.velmefen.seeyou.account.safe.callback.VerifyCallback;

/**
 * A login or bind request as the safety check sees it: the account and its platform, the secret
 * it was sent with (password, SMS code or third-party token), and what to do once it is through.
 */
public class SafeCheckRequest {
    private final String account;
    private final String platform;
    private final VerifyCallback callback;
    private String secret;
    private String areaCode;
    private String type;
    private String unionId;

    public SafeCheckRequest(String account, String platform, VerifyCallback callback) {
        this.account = account;
        this.platform = platform;
        this.callback = callback;
    }

    public String getAccount() {
        return account;
    }

    public String getPlatform() {
        return platform;
    }

    public VerifyCallback getCallback() {
        return callback;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
