/*
 * Result of an ApiCall. It holds a status code and message taken from HTTP or from a JSON
 * envelope, the decoded data, the raw body text and the HttpResponse2.
 */
package com.oblatia.sdk.common.http.mountain;

public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
    public String body;
    public HttpResponse2 response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getBody() {
        return body;
    }

    void setBody(String body) {
        this.body = body;
    }

    /**
     * Codes from 200 through 399 count as success, so 302 passes and 404 fails. A code left at 0
     * fails too, for example when an envelope had no code.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 400;
    }

    public HttpResponse2 getResponse() {
        return response;
    }

    public void setResponse(HttpResponse2 response) {
        this.response = response;
    }
}
