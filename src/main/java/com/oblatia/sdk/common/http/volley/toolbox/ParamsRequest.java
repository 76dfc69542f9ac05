/*
 * Base of the app's request types. It resolves the URL against the host, keeps its own copies of
 * the headers and params for subclasses to place in the query or body, and decodes every answer as
 * text in the answer's charset. Subclasses decide where params and body go; parsing is shared
 * unless overridden, as FileRequest does.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.ParseError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests: the protocol values go out as headers, the answer comes back as text. A
 * path without a scheme is sent to the bottom host.
 */
public abstract class ParamsRequest extends Request<String> {

    /**
     * Copies, so later changes to the caller's maps do not reach the request; getHeaders returns
     * this live map.
     */
    protected final Map<String, String> headers = new HashMap<String, String>();
    protected final Map<String, String> params = new HashMap<String, String>();

    public ParamsRequest(int method, String url, Map<String, String> headers, Map<String, String> params, String bottomHost) {
        super(method, resolve(url, bottomHost));
        if (headers != null) {
            this.headers.putAll(headers);
        }
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /** A URL with a scheme stays; a path is joined to the host. */
    static String resolve(String url, String host) {
        if (url == null || host == null || host.length() == 0 || url.contains("://")) {
            return url;
        }
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (!host.endsWith("/") && !url.startsWith("/")) {
            return host + "/" + url;
        }
        return host + url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to DEFAULT_PARAMS_ENCODING; an unknown charset name ends in a ParseError
            // instead of an exception.
            String charset = HttpHeaderParser.parseCharset(response.headers, DEFAULT_PARAMS_ENCODING);
            // A null body decodes to an empty string.
            String text = response.data == null ? "" : new String(response.data, charset);
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
