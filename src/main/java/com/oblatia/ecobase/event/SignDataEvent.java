package com.oblatia.ecobase.event;

/**
 * The result of a sign-in the shop waited for (a login, a Taobao authorisation) with its data.
 */
public class SignDataEvent<T> {
    private final boolean success;
    public T data;

    public SignDataEvent(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }
}
