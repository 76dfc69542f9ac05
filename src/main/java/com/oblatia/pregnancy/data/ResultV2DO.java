package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The server's answer envelope: its code, the payload as JSON text and the error message. */
public class ResultV2DO implements Serializable {
    private int code;
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
