package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The server's answer envelope: its code and the payload as JSON text. */
public class ResultV2DO implements Serializable {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
