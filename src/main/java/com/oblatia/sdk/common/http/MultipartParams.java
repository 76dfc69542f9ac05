/*
 * Collects the file or byte parts of a multipart request on top of the text params held by
 * HttpParams. Parts come from the constructor or from addPart, which returns this for chaining.
 */
package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.volley.toolbox.MultipartRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Params sent as a multipart form: the text params plus the file or byte parts.
 */
public class MultipartParams extends HttpParams {

    private final List<MultipartRequest.Part> parts = new ArrayList<>();

    public MultipartParams(Map<String, String> params) {
        super(params);
    }

    public MultipartParams(List<MultipartRequest.Part> parts, Map<String, String> params) {
        super(params);
        if (parts != null) {
            // A null list is accepted and leaves no parts; addAll copies the entries, so later
            // changes to the caller's list do not reach this object.
            this.parts.addAll(parts);
        }
    }

    public MultipartParams addPart(MultipartRequest.Part part) {
        parts.add(part);
        return this;
    }

    /**
     * This is the live list, so changes made through it alter this object's parts.
     */
    public List<MultipartRequest.Part> getParts() {
        return parts;
    }

    @Override
    public int getType() {
        return HttpParams.TYPE_DELETE;
    }
}
