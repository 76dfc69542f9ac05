/*
 * Single-method callback that receives one String value.
 */
package com.oblatia.period.base.listener;

public interface StringListener {
    void onString(String str);
}
