package com.oblatia.framework.ui.callback;

/**
 * Told once a request is done, with its result (null when there is none).
 */
public interface CommonCallBack {
    void call(Object result);
}
