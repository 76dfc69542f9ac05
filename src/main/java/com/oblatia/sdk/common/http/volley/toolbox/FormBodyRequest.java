package com.oblatia.sdk.common.http.volley.toolbox;

import java.util.Map;

/**
 * A text body sent as a form (application/x-www-form-urlencoded); the params go in the query.
 */
public class FormBodyRequest extends TextBodyRequest {

    public FormBodyRequest(int method, String url, Map<String, String> headers, Map<String, String> params, String body, String bottomHost) {
        super(method, url, headers, params, body, bottomHost);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }
}
