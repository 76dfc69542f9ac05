package com.oblatia.sdk.core;

/**
 * Something in progress that can be stopped; true when it was stopped.
 */
public interface Cancelable {
    boolean cancel();
}
