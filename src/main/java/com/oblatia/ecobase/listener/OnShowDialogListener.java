package com.oblatia.ecobase.listener;

/**
 * Asked by a shop dialog before it shows: false keeps it hidden (its page is hidden or closing).
 */
public interface OnShowDialogListener {
    boolean canShow();
}
