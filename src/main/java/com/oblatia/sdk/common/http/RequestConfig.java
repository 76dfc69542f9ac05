package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * What a request carries besides its URL and params: its headers and its body text.
 */
public interface RequestConfig {

    Map<String, String> getHeaders();

    /** The body, or null when the request has none. */
    String getContent();
}
