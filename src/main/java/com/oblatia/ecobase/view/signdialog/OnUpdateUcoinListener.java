package com.oblatia.ecobase.view.signdialog;

/**
 * Told by EcoSignDialog's page of the coins after a sign-in: whether the user has signed in today
 * and the count to show.
 */
public interface OnUpdateUcoinListener {
    void updateUcoin(boolean isSign, int count);
}
