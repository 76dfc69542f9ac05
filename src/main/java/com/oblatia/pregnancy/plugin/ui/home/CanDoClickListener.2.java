package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import java.util.HashMap;
import java.util.Map;

class CanDoClickListener implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    CanDoClickListener(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PregnancyToolDock.getInstance().addStaticTip(ToolId.CANDO.getToolId(), 1);
        adapter.controller.getToToolStub().goCanDoHomeActivity(adapter.context, null, true, null);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("from", "");
        map.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyToolApp.getContext())));
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "\u9996\u9875-\u67e5\u770b\u66f4\u591a").addMode(PregnancyToolApp.getContext()));
    }
}
