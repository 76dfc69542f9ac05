/*
 * Callback contract for TaeWebChromeClient: progress updates, raw title handling, and title lookup
 * and setting by the type codes 0 to 4.
 */
package com.oblatia.eco.tae.manager;

import android.webkit.WebView;

import com.oblatia.ecobase.listener.OnWebChromeListener;

public interface TaeWebChromeListener extends OnWebChromeListener {

    void onProgressChanged(WebView view, int newProgress);

    boolean receivedTitle(WebView view, String title);

    // 淘宝页面根据类型获取title
    String getTaeTitle(int ecoUtil);

    // 淘宝页面根据类型设定默认标题
    void setTitleForType(int ecoTaeUtil);
}
