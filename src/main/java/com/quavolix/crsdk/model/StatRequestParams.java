package com.quavolix.crsdk.model;

import org.json.JSONObject;

/**
 * One entry of a batch statistic post.
 */
public class StatRequestParams {
    private final JSONObject mParams = new JSONObject();

    public JSONObject getRequestParams() {
        return mParams;
    }
}
