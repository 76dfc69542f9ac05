/*
 * Handles a click on the expectant-package row. It adds the package tool's static tip, opens the
 * package page, and then reports using the alias of adapter.exPackage, which the adapter stored
 * when the row was bound.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class ExPackageClickListener implements View.OnClickListener {

    final AssistantAdapter adapter;
    final String title;

    ExPackageClickListener(AssistantAdapter adapter,String title) {
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
        adapter.fragmentController.getToToolStub().goExpectantPackageActivity(adapter.context);
        adapter.reportToolClick(adapter.exPackage.getTool_alias(),title);
    }
}
