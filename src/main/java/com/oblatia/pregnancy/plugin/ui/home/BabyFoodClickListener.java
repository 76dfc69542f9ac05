/*
 * Handles a click on the baby-food row. It adds the baby-food tool's static tip, opens the detail
 * page using the item's URL, name and alias, and then reports the click under the title set at
 * bind time.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class BabyFoodClickListener implements View.OnClickListener {

    final AssistantBabyFoodDO data;
    final AssistantAdapter adapter;
    final String title;
    BabyFoodClickListener(AssistantAdapter adapter, AssistantBabyFoodDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.BABY_FOOD.getToolId(), 1);
        adapter.openToolDetails(data.getTool_url(), data.getTool_name(), data.getTool_alias());
        adapter.reportToolClick(data.getTool_alias(),title);
    }

}
