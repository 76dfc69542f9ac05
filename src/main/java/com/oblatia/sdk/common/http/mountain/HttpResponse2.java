package com.oblatia.sdk.common.http.mountain;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP exchange as the mountain client sees it: status code and message, the raw OkHttp
 * response (its body already consumed), the body text, and optionally a converted value.
 * Interceptors (CallbackConfig.onResponse) read and may replace it.
 */
public class HttpResponse2<T> {
    /** HTTP status code. */
    public int code;
    public String message;
    /** Body text ("" when the server sent none). */
    private String bodyString;
    private final Response raw;
    private T data;
    private final ResponseBody errorBody;
    private Object requestData;

    public HttpResponse2(Response raw, T data, String body, ResponseBody errorBody) {
        this.raw = raw;
        this.data = data;
        this.bodyString = body;
        this.errorBody = errorBody;
        if (raw != null) {
            this.code = raw.code();
            this.message = raw.message();
        }
    }

    /** An untyped response (ApiCall): the body text is also the value, so body() gives the text. */
    @SuppressWarnings("unchecked")
    public static <T> HttpResponse2<T> create(ResponseBody rawBody, Response rawResponse, String body) {
        return new HttpResponse2<>(rawResponse, (T) body, body, null);
    }

    public static <T> HttpResponse2<T> success(T data, Response rawResponse, String body) {
        if (rawResponse == null) throw new NullPointerException("rawResponse == null");
        return new HttpResponse2<>(rawResponse, data, body, null);
    }

    public static <T> HttpResponse2<T> error(ResponseBody errorBody, Response rawResponse, String body) {
        if (rawResponse == null) throw new NullPointerException("rawResponse == null");
        if (rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse should not be successful response");
        }
        return new HttpResponse2<>(rawResponse, null, body, errorBody);
    }

    public int code() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String message() {
        return message;
    }

    /** The converted body (for an untyped ApiCall response, the body text); null on error. */
    public T body() {
        return data;
    }

    public T data() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The body text as received (also for error responses). */
    public String bodyString() {
        return bodyString;
    }

    /** Replaces the body text (an untyped response's value follows it). */
    @SuppressWarnings("unchecked")
    public void setBodyString(String body) {
        if (data == bodyString) {
            data = (T) body;
        }
        this.bodyString = body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    public Response raw() {
        return raw;
    }

    /** The OkHttp request that produced this response. */
    public Request request() {
        return raw == null ? null : raw.request();
    }

    public okhttp3.Headers headers() {
        return raw == null ? null : raw.headers();
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    @Override
    public String toString() {
        return "HttpResponse2{code=" + code + ", message=" + message + ", body=" + bodyString + "}";
    }
}
