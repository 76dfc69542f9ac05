/*
 * Does nothing on click; bind sets it on the hidden top button so a recycled holder keeps no
 * earlier listener there.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    EmptyClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
