/*
 * Contract for saving, starting, reading back and clearing union-login records; both clear methods
 * return a boolean.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

public interface UnionLoginCallback {
    void saveLoginInfo(Context context);

    void startUnionLogin();

    UnionLoginBean getLastLogin();

    boolean clearAllLoginFiles();

    boolean clearCurrentLoginFile();
}
