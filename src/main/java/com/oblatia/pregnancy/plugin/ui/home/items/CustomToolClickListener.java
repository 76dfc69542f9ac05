/*
 * Handles taps on rows for tools without a dedicated type, recording and reporting them by their
 * alias and opening their target URL.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 自定义工具项
 */
class CustomToolClickListener implements View.OnClickListener{
    final AssistantItem owner;
    final AssistantCustomDO customTool;
    final String title;
    CustomToolClickListener(AssistantItem owner,AssistantCustomDO customTool,String title){
        this.owner = owner;
        this.customTool = customTool;
        this.title = title;
    }
    @Override
    public void onClick(View v) {
        // Unlike the other listeners, the click is recorded under the tool's alias rather than a
        // fixed ToolId, because these tools have no fixed id.
        PregnancyToolDock.getInstance().recordToolClick(customTool.getTool_alias(),1);
        owner.openTool(customTool.getTraget_url(),customTool.getTool_name(),customTool.getTool_alias());
        owner.reportToolClick(customTool.getTool_alias(),title);
    }
}
