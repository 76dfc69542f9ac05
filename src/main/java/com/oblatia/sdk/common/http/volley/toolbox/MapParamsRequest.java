/*
 * Places params according to the method. For query methods they are appended to the URL once, in
 * the constructor, after ParamsRequest has copied them. For other methods getBody form-encodes
 * them on each call.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Params without a body: in the query for GET, DELETE and HEAD, form-encoded as the body for the
 * other methods.
 */
public class MapParamsRequest extends ParamsRequest {

    public MapParamsRequest(int method, String url, Map<String, String> headers, Map<String, String> params, String bottomHost) {
        super(method, url, headers, params, bottomHost);
        if (inQuery(method)) {
            setUrl(UrlEncoder.appendParams(getUrl(), this.params, DEFAULT_PARAMS_ENCODING));
        }
    }

    private static boolean inQuery(int method) {
        return method == Method.GET || method == Method.DELETE || method == Method.HEAD;
    }

    @Override
    public byte[] getBody() {
        // No body is sent when the params are already in the URL or there are none; for example, a
        // POST without params sends no body.
        if (inQuery(getMethod()) || params.isEmpty()) {
            return null;
        }
        try {
            return UrlEncoder.encodeParams(params, DEFAULT_PARAMS_ENCODING).getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
