package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.view.View;

/**
 * What a page of the mother header does: bind its views, load the day's baby data, ask for a
 * height or weight, and record it.
 */
public interface HeaderCallbacks {
    void bindViews(View view);

    void loadBabyInfo();

    void showInputDialog(boolean isWeight);

    void saveGrowthInfo(String height, String weight);
}
