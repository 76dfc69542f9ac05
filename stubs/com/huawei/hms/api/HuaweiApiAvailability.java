/*
 * Stand-in for Huawei Mobile Services 2.x push (com.huawei.android.hms:push, not served by the
 * registry). HMS is not rebuilt: this device has no HMS core, so it reports itself unavailable,
 * connecting fails with SERVICE_MISSING and no token is ever issued.
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** SUCCESS (0) when HMS can be used; here always SERVICE_MISSING. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
