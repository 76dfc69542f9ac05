/*
 * Stand-in for the one-key-login SDK's error (com.ixrenix.jiyansdk, not served; see AuthHelper).
 */
package com.ixrenix.jiyansdk.utils;

public class JiYanException extends Exception {

    private final int code;

    public JiYanException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
