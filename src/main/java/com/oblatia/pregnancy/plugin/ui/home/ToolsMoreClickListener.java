/*
 * Opens the tools list route through UiInterpreter when the quick entry module's 'more' row is
 * tapped.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;

class ToolsMoreClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    ToolsMoreClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiInterpreter.getInstance().open("oblatia:/tools/more");
    }
}
