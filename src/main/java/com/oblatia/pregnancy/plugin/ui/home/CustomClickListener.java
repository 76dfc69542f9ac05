/*
 * Handles a click on a custom tool row. The item's alias keys both the static tip and the click
 * report, and its target URL, name and alias open the detail page through the adapter.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class CustomClickListener implements View.OnClickListener {

    final AssistantCustomDO data;
    final AssistantAdapter adapter;
    final String title;
    CustomClickListener(AssistantAdapter adapter, AssistantCustomDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(data.getTool_alias(), 1);
        adapter.openToolDetails(data.getTraget_url(), data.getTool_name(), data.getTool_alias());
        adapter.reportToolClick(data.getTool_alias(),title);
    }

}
