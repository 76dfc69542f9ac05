/*
 * Confirmation callback for the clear-history dialog: OK asks the activity's FoodSearchController
 * to clear the saved search history, and cancel does nothing.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class FoodSearchActivity$2$1
        implements ConfirmDialog.ConfirmDialogListener {
    final FoodSearchActivity$2 owner;

    FoodSearchActivity$2$1(
            FoodSearchActivity$2 listener) {
        owner = listener;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onOk() {
        owner.activity.controller.clearSearchHistory();
    }
}
