package com.oblatia.dilutions.data;

import com.oblatia.dilutions.navigation.RouteInfo;

/**
 * The route data (intent, payload, uri, extra) under the name the interceptor and callback
 * interfaces of this package use.
 */
public class DilutionsData<T> extends RouteInfo<T> {
}
