/*
 * Bridges a click on a can-eat row, or on the home list's shortcut, to the can-eat page and to
 * click tracking. Which path runs depends on which constructor built the listener. The adapter
 * path uses the adapter's fragmentController for navigation and its reportToolClick for reporting.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the can-eat page for the item bound to the row. Each click adds the tool's static tip,
 * navigates, then reports the click under the title captured at bind time. On the home list
 * (homeAdapter) it opens the page with no item and counts the module shown.
 */
class CanEatClickListener implements View.OnClickListener {

    final CanEatListDO data;
    final AssistantAdapter adapter;
    final String title;
    /**
     * Exactly one of adapter and homeAdapter is set, and the other stays null.
     */
    final HomeRecyclerViewAdapter homeAdapter;

    CanEatClickListener(AssistantAdapter adapter, CanEatListDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
        this.homeAdapter = null;
    }

    CanEatClickListener(HomeRecyclerViewAdapter homeAdapter) {
        this.adapter = null;
        this.data = null;
        this.title = null;
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onClick(View v) {
        // Runs for both paths, ahead of any navigation.
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANEAT.getToolId(), 1);
        if (homeAdapter != null) {
            homeAdapter.controller.getToToolStub().goCanEatHomeActivity(homeAdapter.context, null, true, null);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("from", "");
            EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
            map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "\u9996\u9875-\u67e5\u770b\u66f4\u591a").addMode(PregnancyHomeApp.getContext()));
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
            return;
        }
        // Navigation goes through fragmentController, while reportToolClick reports through the
        // adapter's controller field, which holds the same instance.
        adapter.fragmentController.getToToolStub().goCanEatHomeActivity(adapter.context, null, true, data);
        adapter.reportToolClick(data.getTool_alias(),title);
        // A separate home event follows the shared report.
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-nbnc").addMode(adapter.context));
    }
}
