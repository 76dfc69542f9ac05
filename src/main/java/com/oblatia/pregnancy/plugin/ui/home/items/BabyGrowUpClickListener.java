/*
 * Handles taps on the baby-development row by recording the click under its tool id, opening the
 * URL held in the entry, and reporting it with the age-range title.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 宝宝发育指导
 *
 */
class BabyGrowUpClickListener implements View.OnClickListener {
    final AssistantItem owner;
    final AssistantBabyGrowUpDO babyGrowUp;
    final String title;

    BabyGrowUpClickListener(AssistantItem owner,AssistantBabyGrowUpDO babyGrowUp,String title){
        this.owner = owner;
        this.babyGrowUp = babyGrowUp;
        this.title = title;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.BABY_GROW_UP.getToolId(), 1);
        owner.openTool(babyGrowUp.getTool_url(),babyGrowUp.getTool_name(),babyGrowUp.getTool_alias());
        // The title passed here already includes the age-range label chosen by getAgeRangeLabel at
        // bind time.
        owner.reportToolClick(babyGrowUp.getTool_alias(),title);
    }
}
