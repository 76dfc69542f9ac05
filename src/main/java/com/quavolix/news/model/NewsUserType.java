package com.quavolix.news.model;

/**
 * The kind of account that publishes news, as the backend's user_type gives it: 1 the app's own
 * official account (shown with its account icon), 2 a brand's account (the brand icon), else a
 * user.
 */
public enum NewsUserType {
    NORMAL(0),
    OBLATIA_ACCOUNT(1),
    BRAND_ACCOUNT(2);

    private final int accountType;

    NewsUserType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public static NewsUserType parse(int accountType) {
        for (NewsUserType type : values()) {
            if (type.accountType == accountType) {
                return type;
            }
        }
        return NORMAL;
    }
}
