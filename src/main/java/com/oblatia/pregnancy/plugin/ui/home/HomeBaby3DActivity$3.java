/*
 * Click handler for the share button, bound to one page's detail when it is created. It opens the
 * controller's share dialog for that detail and records a plain event and a map event.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.HashMap;
import java.util.Map;

class HomeBaby3DActivity$3 implements View.OnClickListener {

  final HomeBaby3DActivity activity;
  final HomeBaby3DDetailDO detail;

  HomeBaby3DActivity$3(HomeBaby3DActivity activity, HomeBaby3DDetailDO detail) {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onClick(View view) {
    // The detail is fixed at construction, which is why the activity builds a new handler whenever
    // the visible page's detail changes.
    activity.mHomeBaby3DController.showShareDialog3(activity, detail);
    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
    Map<String, String> mapExtra = new HashMap<>();
    mapExtra.put("", "");
    EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", mapExtra);
  }

}
