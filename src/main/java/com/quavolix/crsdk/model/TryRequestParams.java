/*
 * Holds the query parameters of one try-feeds request in a map that the caller fills through the
 * getter.
 */
package com.quavolix.crsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Query of a try-feeds request.
 */
public class TryRequestParams {
    private final Map<String, String> mParams = new HashMap<>();

    public Map<String, String> getRequestParams() {
        return mParams;
    }
}
