package com.oblatia.framework.ui.interceptor;

import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * Signs a request: the Content-Signature header is the SHA-1 of its method, sorted params and body
 * (HttpParamsEncoder.sign). HttpHelper requests are signed when their params are to be encoded;
 * mountain requests to the servers FitParamsConfig allows, unless already signed.
 */
public class SignedParamsInterceptor {

    public BaseInterceptor.InterceptorRequest interceptVolleyRequest(BaseInterceptor.InterceptorRequest request) {
        if (request == null || request.params == null || !request.params.isEncode()) {
            return request;
        }
        String sign = HttpParamsEncoder.sign(request.params, request.method);
        if (sign != null) {
            if (request.protocolParams == null) {
                request.protocolParams = new HashMap<>();
            }
            request.protocolParams.put(ProtocolParams.KEY_SIGN, sign);
        }
        return request;
    }

    public HttpRequest interceptRequest(HttpRequest request) {
        if (request == null || request.url() == null
                || !StringUtils.isBlank(request.headers().get(ProtocolParams.KEY_SIGN))) {
            return request;
        }
        Object body = request.hasJsonParams() ? request.getJsonParams() : request.getBody();
        String sign = HttpParamsEncoder.sign(String.valueOf(request.method()), request.getParams(),
                body == null ? null : String.valueOf(body));
        if (sign != null) {
            request.addHeader(ProtocolParams.KEY_SIGN, sign);
        }
        return request;
    }
}
