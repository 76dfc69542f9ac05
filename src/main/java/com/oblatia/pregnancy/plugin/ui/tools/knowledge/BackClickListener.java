/*
 * Click handler for the back icon in the unpaged search title bar; it dismisses the soft keyboard
 * before finishing the owning KnowledgeSearchActivity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.sdk.core.DensityUtil;

/**
 * Hides the keyboard and closes the search screen.
 */
class BackClickListener implements android.view.View.OnClickListener {
    final KnowledgeSearchActivity activity;
    BackClickListener(KnowledgeSearchActivity _activity) {
        activity = _activity;
    }


    @Override
    public void onClick(View arg0) {
        DensityUtil.hideKeyboard(activity);
        activity.finish();
    }
}
