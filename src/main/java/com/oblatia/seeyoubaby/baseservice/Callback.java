package com.oblatia.seeyoubaby.baseservice;

/**
 * Result of an asynchronous module service call (baby lists, user info, AI status ...).
 */
public interface Callback<T> {
    void onCall(T result);
}
