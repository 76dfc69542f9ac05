/*
 * Posted with a delay by FoodSearchActivity$6. It empties the search field, refocuses it and shows
 * the soft keyboard. The emptied text makes the activity's TextWatcher hide the clear button and
 * switch back to history.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import com.oblatia.sdk.core.DensityUtil;

class FoodSearchActivity$6$1
        implements Runnable {
    final FoodSearchActivity$6 owner;

    FoodSearchActivity$6$1(
            FoodSearchActivity$6 listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.searchEdit.setText("");
        owner.activity.searchEdit.findFocus();
        owner.activity.searchEdit.requestFocus();
        owner.activity.searchEdit.setFocusable(true);
        owner.activity.searchEdit.setFocusableInTouchMode(true);
        DensityUtil.showSoftKeyboard(owner.activity, owner.activity.searchEdit);
    }
}
