/*
 * Callback interface with four methods: two take a String, one a boolean, one no argument.
 */
package com.oblatia.period.base.listener;

public interface StateListener {
    void onMessage(String str);
    void onRefresh();
    void onToggle(boolean z);
    void onError(String str);
}
