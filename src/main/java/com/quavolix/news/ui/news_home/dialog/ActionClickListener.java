/*
 * Handles taps on the action views that ShareDialog adds. onClick passes itself and the view to
 * WovenClick along with an ActionClickJoinPoint factory. handleClick then reports the bound action
 * to the dialog's listener, if there is one, and dismisses the dialog.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ActionClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final NewsHomeAction action;

    ActionClickListener(ShareDialog shareDialog, NewsHomeAction action) {
        this.shareDialog = shareDialog;
        this.action = action;

    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ActionClickJoinPoint::new);
    }

    /**
     * The dialog closes even when no listener is set, so a tap always ends the dialog.
     */
    static final void handleClick(ActionClickListener problem, View v, JoinPoint point) {
        {
            if (problem.shareDialog.listener != null) {
                problem.shareDialog.listener.onActionSelected(problem.action);

            }
            problem.shareDialog.dismiss();
        }
    }
}
