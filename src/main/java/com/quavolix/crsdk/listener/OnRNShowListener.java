package com.quavolix.crsdk.listener;

/**
 * Told when a React Native ad card has rendered and shows.
 */
public interface OnRNShowListener {
    void onRNShow();
}
