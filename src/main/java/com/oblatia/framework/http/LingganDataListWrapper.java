package com.oblatia.framework.http;

import java.util.List;

/**
 * The server's reply envelope {"code", "message", "data"} whose data is a list, read into
 * dataList as T items (ListDataParser). code 0 is success.
 */
public class LingganDataListWrapper<T> {
    public int code;
    public String message;
    public Object data;
    public List<T> dataList;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
