/*
 * Stand-in for Huawei Mobile Services 2.x push (com.huawei.android.hms:push, not served by the
 * registry). HMS is not rebuilt: this device has no HMS core, so it reports itself unavailable,
 * connecting fails with SERVICE_MISSING and no token is ever issued.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
