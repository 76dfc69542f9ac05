/*
 * Click handler for the search button: it records a tracking event, then runs the activity's
 * doSearch when the field has text, or shows a no-content toast when it is empty.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

class SearchClickListener implements android.view.View.OnClickListener {
    final KnowledgeSearchActivity activity;

    SearchClickListener(KnowledgeSearchActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        // Unlike the keyboard action, an empty field never reaches doSearch here, so the button
        // never triggers the paged null-keyword listing.
        if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            activity.doSearch();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.no_search_content));
        }
    }
}
