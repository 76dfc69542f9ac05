package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import java.util.HashMap;
import java.util.Map;

class CanEatClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    CanEatClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANEAT.getToolId(), 1);
        adapter.controller.getToToolStub().goCanEatHomeActivity(adapter.context, null, true, null);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("from", "");
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
        map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "\u9996\u9875-\u67e5\u770b\u66f4\u591a").addMode(PregnancyHomeApp.getContext()));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
    }
}
