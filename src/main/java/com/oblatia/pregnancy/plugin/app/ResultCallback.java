package com.oblatia.pregnancy.plugin.app;

/**
 * The answer to a permission request: all granted, or one denied.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
