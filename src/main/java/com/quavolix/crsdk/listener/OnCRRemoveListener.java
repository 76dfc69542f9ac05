package com.quavolix.crsdk.listener;

/**
 * Told when the user closes the ad at a position of a list, so the list drops it.
 */
public interface OnCRRemoveListener {
    void onRemoveAD(int position);
}
