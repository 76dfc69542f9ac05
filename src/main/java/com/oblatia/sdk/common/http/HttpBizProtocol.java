package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * The protocol (header) values a request carries, generated per request.
 */
public interface HttpBizProtocol {
    Map<String, String> generate();
}
