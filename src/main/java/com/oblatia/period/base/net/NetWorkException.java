/*
 * Describes a failed call made through Call, recording the call, the HTTP response and an error
 * type that NetResponseHandler picks from the three constants. The exception message embeds the
 * request and type, plus the server code and message when the five-argument constructor is used.
 */
package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;

/**
 * 基于 {@link Call} 的网络错误封装
 *
 */
public class NetWorkException extends Exception {
    /**
     * Set when the body parsed but its data was null; only this case carries a server code and
     * message.
     */
    public static final int TYPE_DATA_ERROR = 0;
    public static final int TYPE_RESPONSE_BODY_ERROR = 1;
    public static final int TYPE_RESPONSE_ERROR = 2;

    private Call call;
    private HttpResponse2 response;

    private int serverErrorCode;
    private String serverErrorMessage;
    private int errorType;

    public NetWorkException(Call call, HttpResponse2 response, int errorType, int serverErrorCode, String serverErrorMessage) {
        super("NetWorkException(\nrequest:" + call.request()
                + "\ntype:" + errorType
                + "\ncode:" + serverErrorCode
                + "\nmessage:" + serverErrorMessage
                + "\n)");

        this.call = call;
        this.response = response;

        this.errorType = errorType;
        this.serverErrorCode = serverErrorCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    /**
     * Leaves serverErrorCode at 0 and serverErrorMessage at null, so callers should check
     * getErrorType before reading them.
     */
    public NetWorkException(Call call, HttpResponse2 response, int type) {
        super("NetWorkException:request(" + "\nrequest:" + call.request() + "\ntype:" + type + "\n)");
        this.errorType = type;
        this.call = call;
        this.response = response;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getServerErrorMassage() {
        return serverErrorMessage;
    }

    public Call getCall() {
        return call;
    }

    public HttpResponse2 getResponse() {
        return response;
    }
}
