/*
 * Handles taps in the category grid inside the list header. onItemClick passes to WovenClick, and
 * onItemClickBody looks up the tapped category in headItems. It then opens either the eat search
 * screen for that category or the do list for it, depending on type.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CanEatOrDoHomeActivity$5 implements AdapterView.OnItemClickListener {
    final CanEatOrDoHomeActivity activity;

    CanEatOrDoHomeActivity$5(CanEatOrDoHomeActivity activity) {
        this.activity = activity;
    }

    static final void onItemClickBody(CanEatOrDoHomeActivity$5 listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // The grid has no header, so position indexes headItems directly; for example, position 4
        // is the first cell of the second row of four.
        CanEatOrDoDO dk = (CanEatOrDoDO) listener.activity.headItems.get(position);
        if (listener.activity.type == 0) {
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            // Passes the category title and id, the value 5 where search passes 4, and the share
            // info taken from the launching intent.
            PregnancyToolDock.instance.startCanEatOrDoSearchActivity(listener.activity, listener.activity.type, dk.getTitle(), dk.getId(), 5, listener.activity.shareInfo);
            return;
        }
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        PregnancyToolDock.instance.startCanDoListActivity(listener.activity, dk.getTitle(), dk.getId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WovenClick.runAdapterItemClick(this, parent, view, position, id, HomeActivityClosure5::new);
    }
}
