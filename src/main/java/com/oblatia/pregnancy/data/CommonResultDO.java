package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The server's answer envelope with its payload parsed as T. */
public class CommonResultDO<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
