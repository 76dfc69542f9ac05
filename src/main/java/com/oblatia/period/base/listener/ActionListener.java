/*
 * Callback interface with four methods taking various mixes of int, String and boolean arguments.
 */
package com.oblatia.period.base.listener;

public interface ActionListener {
    void onCode(int i);
    void onFlag(String str, boolean z);
    void onName(String str);
    void onRecord(String str, int i, String str2, String str3);
}
