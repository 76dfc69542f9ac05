/*
 * Page lifecycle callbacks, each given a class name; FunnelDataManager acts only on onPageCreate.
 */
package com.quavolix.wukong;

import com.quavolix.anna.plugin.AntiAnna;

@AntiAnna
public interface FunnelListener {

    void onPageCreate(String className);
    void onPageShow(String className);
    void onPageHide(String className);
    void onPageClose(String className);
    void onPageBack(String className);
    void onPageFocus(String className);
    void onPageBlur(String className);
}
