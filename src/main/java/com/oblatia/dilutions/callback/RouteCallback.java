/*
 * Single-method callback handed the RouteInfo, typed by its data, in onArrival.
 */
package com.oblatia.dilutions.callback;

import com.oblatia.dilutions.navigation.RouteInfo;

public interface RouteCallback<T> {
    public void onArrival(RouteInfo<T> info);
}
