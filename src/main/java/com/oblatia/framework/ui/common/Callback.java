package com.oblatia.framework.ui.common;

/**
 * Told once a background job is done.
 */
public interface Callback {
    void call();
}
