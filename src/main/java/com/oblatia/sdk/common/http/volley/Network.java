package com.oblatia.sdk.common.http.volley;

/**
 * Performs a request on the wire.
 */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
