package com.oblatia.ecobase.view.redenvelope;

/**
 * Told when the user closes a shop dialog (its close button, back, or a tap outside).
 */
public interface OnUserDismissListener {

    void onUserDismiss(boolean isDismissed);
}
