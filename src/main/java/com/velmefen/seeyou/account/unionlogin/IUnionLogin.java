/*
 * Each implementation is started with a Context, then queried for availability, login state and
 * UnionLoginBean info.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

/**
 * 三方登录接口
 */
public interface IUnionLogin {

    void reset();

    void start(Context context);

    UnionLoginBean getLoginInfo();

    boolean isAvailable();

    boolean isLoggedIn();
}
