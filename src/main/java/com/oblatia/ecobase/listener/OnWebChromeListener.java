package com.oblatia.ecobase.listener;

/**
 * A shop web page's title, as its chrome client chose it.
 */
public interface OnWebChromeListener {
    void setTitle(String title);
}
