package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

public interface UnionLoginCallback {
    void clearLoginState();

    UnionLoginBean getLoginBean();

    boolean isAutoLoginEnabled();

    boolean isLocalLogin();

    void startLogin(Context context);
}
