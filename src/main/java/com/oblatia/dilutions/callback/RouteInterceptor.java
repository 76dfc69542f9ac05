/*
 * Single-method hook that inspects a RouteInfo and returns a boolean decision.
 */
package com.oblatia.dilutions.callback;

import com.oblatia.dilutions.navigation.RouteInfo;

public interface RouteInterceptor<T> {
    public boolean interceptor(RouteInfo<T> info);
}
