/*
 * Stand-in for Huawei Mobile Services 2.x push (com.huawei.android.hms:push, not served by the
 * registry). HMS is not rebuilt: this device has no HMS core, so it reports itself unavailable,
 * connecting fails with SERVICE_MISSING and no token is ever issued.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
