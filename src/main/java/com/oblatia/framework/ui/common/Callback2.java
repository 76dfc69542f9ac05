/*
 * Single-method callback that takes one untyped parameter; marked deprecated.
 */
package com.oblatia.framework.ui.common;

@Deprecated
public interface Callback2 {
    void onResult(Object params) ;
}
