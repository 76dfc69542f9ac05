package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

class CanEatOrDoHomeActivity$5 implements AdapterView.OnItemClickListener {
    final CanEatOrDoHomeActivity this$0;

    CanEatOrDoHomeActivity$5(CanEatOrDoHomeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CanEatOrDoDO dk = (CanEatOrDoDO) this.this$0.headItems.get(position);
        if (this.this$0.type == 0) {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            PregnancyToolDock.instance.startCanEatOrDoSearchActivity(this.this$0, this.this$0.type, dk.getTitle(), dk.getId(), 5, this.this$0.shareInfo);
            return;
        }
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        PregnancyToolDock.instance.startCanDoListActivity(this.this$0, dk.getTitle(), dk.getId());
    }
}
