/*
 * Deprecated callback handing a single untyped result object to onResult.
 */
package com.oblatia.framework.ui.common;

@Deprecated
public interface ResultCallback {
    void onResult(Object result);
}
