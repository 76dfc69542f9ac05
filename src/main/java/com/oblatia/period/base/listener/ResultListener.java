/*
 * Single-method callback receiving a method name, an int type and a data string.
 */
package com.oblatia.period.base.listener;

public interface ResultListener {
    void onResult(String method, int type, String originalData);
}
