package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * GET params with no body; the raw Map is copied as string pairs.
 */
public class MapParams extends HttpParams {

    public MapParams(Map params) {
        super(params);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int getType() {
        return HttpParams.TYPE_GET;
    }
}
