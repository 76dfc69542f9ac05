package com.quavolix.crsdk.listener;

/**
 * Told when the user closes an ad that stands alone on a page (a banner), so the page drops it.
 */
public interface OnCRCloseListener {
    void onClose();
}
