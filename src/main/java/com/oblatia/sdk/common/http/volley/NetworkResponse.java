/*
 * An immutable record of one answer from the wire. It is also used to build the body-only
 * responses for tests and errors.
 */
package com.oblatia.sdk.common.http.volley;

import java.util.Collections;
import java.util.Map;

/**
 * A raw answer: status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        // Null headers become an empty map, so readers never have to check for null.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    /**
     * Defaults for a body-only answer: status 200, no headers, not "not modified", and zero
     * network time.
     */
    public NetworkResponse(byte[] data) {
        this(200, data, null, false, 0);
    }
}
