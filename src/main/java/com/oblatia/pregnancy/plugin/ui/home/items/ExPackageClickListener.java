/*
 * Handles taps on the expectant-package row by recording the click, opening the package screen,
 * and reporting it with the package's alias.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

/**
 * 临产包
 */
class ExPackageClickListener implements View.OnClickListener {
    final AssistantItem owner;
    final String title;
    ExPackageClickListener(AssistantItem owner,String title){
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void onClick(View v){
        PregnancyToolDock.getInstance().recordToolClick(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
        owner.controller.getToToolStub().goExpectantPackageActivity(owner.context);
        // Reads owner.exPackage at tap time, and that field is only assigned in the type-5 branch
        // of bindItem.
        owner.reportToolClick(owner.exPackage.getTool_alias(),title);
    }
}
