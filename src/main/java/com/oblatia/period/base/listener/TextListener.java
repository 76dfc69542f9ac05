/*
 * Single-method callback that hands one String to its implementer.
 */
package com.oblatia.period.base.listener;

public interface TextListener {
    void onText(String str);
}
