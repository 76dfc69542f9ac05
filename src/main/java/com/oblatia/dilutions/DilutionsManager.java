/*
 * Lifecycle contract: start may throw; it also exposes the version, the parameter collector and
 * the router.
 */
package com.oblatia.dilutions;

public interface DilutionsManager<T> {

    void start() throws Exception;

    int getVersion();

    ParamCollector getParams();

    RouteInfo getRouter();
}
