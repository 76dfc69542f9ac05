package com.oblatia.ecobase.listener;

/**
 * Tells the shop's web page scripts whether the page that holds them is shown.
 */
public interface OnPageStateListener {
    boolean isPageVisible();
}
