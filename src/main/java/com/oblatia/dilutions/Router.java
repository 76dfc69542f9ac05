/*
 * Route handle exposing its source code, entry and request, executed through run.
 */
package com.oblatia.dilutions;

public interface Router<T> {
    int getFrom();

    RouteEntry getRoute();

    RouteRequest getRequest();

    void run() throws Exception;
}
