/*
 * Handles taps on rows of the recommendation list. onItemClick passes to WovenClick, and
 * onItemClickBody opens the detail screen for the tapped item, reading eatItems when type is 0 and
 * doItems otherwise.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CanEatOrDoHomeActivity$4 implements AdapterView.OnItemClickListener {
    final CanEatOrDoHomeActivity activity;

    CanEatOrDoHomeActivity$4(CanEatOrDoHomeActivity activity) {
        this.activity = activity;
    }

    static final void onItemClickBody(CanEatOrDoHomeActivity$4 listener, AdapterView<?> parent, View view, final int position, long id, JoinPoint joinPoint) {
        try {
            // the list has a header view, so positions are shifted by one
            int i = position - 1;
            if (listener.activity.type == 0) {
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                PregnancyToolDock.instance.startCanEatDetailActivity(listener.activity, listener.activity.eatItems.get(i).getId(), listener.activity.eatItems.get(i).getTitle(), null, true);
                // Returning here keeps the can-do branch below from also running.
                return;
            }
            PregnancyToolDock.instance.startCanDoDetailActivity(listener.activity, listener.activity.doItems.get(i).getId(), listener.activity.doItems.get(i).getTitle());
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WovenClick.runAdapterItemClick(this, parent, view, position, id, HomeActivityClosure4::new);
    }
}
