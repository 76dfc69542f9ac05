/*
 * Callback interface whose single method receives a RouteInfo.
 */
package com.oblatia.dilutions;

import com.oblatia.dilutions.navigation.RouteInfo;

public interface ResultCallback {
    void onResult(RouteInfo info);
}
