/*
 * Turns a click on a can-do row, or on the home list's shortcut, into navigation to the can-do
 * page plus click tracking. The adapter path relies on the adapter's fragmentController and
 * reportToolClick. The home-list path reads the controller and context of HomeRecyclerViewAdapter
 * instead.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the can-do page for the bound item. Each click first adds the tool's static tip, then
 * navigates and reports the click with the bind-time title. The home list's "more" (homeAdapter)
 * opens the page with no item.
 */
class CanDoClickListener implements View.OnClickListener {

    final CanDoListDO data;
    final AssistantAdapter adapter;
    final String title;
    /**
     * Exactly one of adapter and homeAdapter is non-null, depending on which constructor ran, and
     * onClick branches on that.
     */
    final HomeRecyclerViewAdapter homeAdapter;

    CanDoClickListener(AssistantAdapter adapter, CanDoListDO data,String title) {
        this.adapter = adapter;
        this.data = data;
        this.title = title;
        this.homeAdapter = null;
    }

    CanDoClickListener(HomeRecyclerViewAdapter homeAdapter) {
        this.adapter = null;
        this.data = null;
        this.title = null;
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onClick(View v) {
        // Added before branching, so both paths record the tip.
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANDO.getToolId(), 1);
        if (homeAdapter != null) {
            homeAdapter.controller.getToToolStub().goCanDoHomeActivity(homeAdapter.context, null, true, null);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("from", "");
            // The mode attribute is the user's identity, read from the tool app context.
            map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
            EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "\u9996\u9875-\u67e5\u770b\u66f4\u591a").addMode(PregnancyToolApp.getContext()));
            return;
        }
        // Passes the bound item so the page opens on it. reportToolClick then uses that item's
        // alias.
        adapter.fragmentController.getToToolStub().goCanDoHomeActivity(adapter.context, null, true, data);
        adapter.reportToolClick(data.getTool_alias(),title);
        EventTracker.trackWithBuilder(adapter.context, new EventTracker.UmEventBuilder("home-nbnz").addMode(adapter.context));
    }
}
