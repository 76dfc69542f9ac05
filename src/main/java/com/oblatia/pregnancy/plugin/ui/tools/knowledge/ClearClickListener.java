/*
 * Click handler for the search box's right-hand clear layout; it empties the field, gives it focus
 * again and reopens the keyboard so the user can type a new query.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.sdk.core.DensityUtil;

class ClearClickListener implements android.view.View.OnClickListener {
    final KnowledgeSearchActivity activity;
    ClearClickListener(KnowledgeSearchActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View arg0) {
        // Emptying the text fires the activity's TextWatcher, which hides this clear layout again.
        activity.searchEdit.setText("");
        activity.searchEdit.requestFocus();
        DensityUtil.showKeyboard(activity, activity.searchEdit);
    }
}
