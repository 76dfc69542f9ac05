package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * The answer to a question check: code 0 with the order to pay, else a message.
 */
public class ChunYuCheckAskResultDO implements Serializable {

    private int code;
    private String message;
    private ChunYuCheckAskOrderDO data;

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

    public ChunYuCheckAskOrderDO getData() {
        return data;
    }

    public void setData(ChunYuCheckAskOrderDO data) {
        this.data = data;
    }
}
