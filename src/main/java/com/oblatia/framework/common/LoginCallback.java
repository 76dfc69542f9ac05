/*
 * Deprecated callback that receives any number of untyped arguments.
 */
package com.oblatia.framework.common;

@Deprecated
public interface LoginCallback {

    void invoke(Object... obj);
}
