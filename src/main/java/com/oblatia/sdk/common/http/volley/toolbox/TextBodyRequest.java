/*
 * Sends the given string as the request body with a JSON content type, and always appends the
 * params to the URL, whatever the method.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A text (JSON) body; the params go in the query.
 */
public class TextBodyRequest extends ParamsRequest {

    protected final String body;

    public TextBodyRequest(int method, String url, Map<String, String> headers, Map<String, String> params, String body, String bottomHost) {
        super(method, url, headers, params, bottomHost);
        this.body = body;
        // Appended for every method, unlike MapParamsRequest, which does so only for query
        // methods.
        setUrl(UrlEncoder.appendParams(getUrl(), this.params, DEFAULT_PARAMS_ENCODING));
    }

    @Override
    public byte[] getBody() {
        // A null body string means the request carries no body.
        if (body == null) {
            return null;
        }
        try {
            return body.getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Fallback encoding with the platform default charset.
            return body.getBytes();
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + DEFAULT_PARAMS_ENCODING;
    }
}
