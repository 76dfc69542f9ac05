/*
 * Handles taps on the baby-food row by recording the click under the baby-food tool id, opening
 * the URL held in the entry through the owner, and reporting the click.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 宝宝辅食
 */
class BabyFoodClickListener implements View.OnClickListener {
    final AssistantItem owner;
    final AssistantBabyFoodDO babyFood;
    final String title;
    BabyFoodClickListener(AssistantItem owner,AssistantBabyFoodDO babyFood,String title){
        this.owner = owner;
        this.babyFood = babyFood;
        this.title = title;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.BABY_FOOD.getToolId(), 1);
        // The tool's own name and alias are passed to openTool, while reportToolClick uses the row
        // title built in bindItem.
        owner.openTool(babyFood.getTool_url(),babyFood.getTool_name(),babyFood.getTool_alias());
        owner.reportToolClick(babyFood.getTool_alias(),title);
    }
}
