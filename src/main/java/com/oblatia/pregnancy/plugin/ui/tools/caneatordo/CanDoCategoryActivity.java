/*
 * Reuses the eat-or-do home screen and sets type to 1.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

public class CanDoCategoryActivity extends CanEatOrDoHomeActivity {

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Set after super so it replaces any value the parent read.
        type = 1;
    }

}
