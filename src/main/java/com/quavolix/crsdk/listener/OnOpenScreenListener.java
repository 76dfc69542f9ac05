package com.quavolix.crsdk.listener;

/**
 * Told by the splash ad when the server has no ad to show, with the reason.
 */
public interface OnOpenScreenListener {
    void noAd(String reason);
}
