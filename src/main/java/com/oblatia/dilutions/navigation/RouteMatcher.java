/*
 * Contract for deciding whether a route may be entered or exited, judged either from a RouteInfo
 * or from a URI string.
 */
package com.oblatia.dilutions.navigation;

public interface RouteMatcher {

    public boolean canEnter(RouteInfo routeInfo);

    public boolean canExit(RouteInfo routeInfo);

    public boolean canEnterPath(String uri);

    public boolean canExitPath(String uri);
}
