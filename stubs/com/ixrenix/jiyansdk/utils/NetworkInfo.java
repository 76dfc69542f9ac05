/*
 * Stand-in for the one-key-login SDK's carrier lookup (com.ixrenix.jiyansdk, not served; see
 * AuthHelper): with no carrier channel it names no carrier.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;

public class NetworkInfo {

    public static OperatorType getOperatorType() {
        return OperatorType.UNKNOWN;
    }

    public static OperatorType getOperatorType(Context context) {
        return OperatorType.UNKNOWN;
    }
}
