/*
 * Click handler that routes a tap on the title bar's bottom view to the owning activity's
 * onBackPressed.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final VelmefenActivity velmefenActivity;

    BackClickListener(VelmefenActivity activity){
        this.velmefenActivity = activity;
    }

    @Override
    public void onClick(View v) {
        velmefenActivity.onBackPressed();
    }
}
