package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * Gives the protocol values (sent as request headers) of a request; HttpHelper asks for them
 * before each request.
 */
public interface HttpParamsProvider extends HttpBizProtocol {
    @Override
    Map<String, String> generate();
}
