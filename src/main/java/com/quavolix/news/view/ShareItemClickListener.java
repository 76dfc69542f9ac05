/*
 * Click listener for one share-dialog action. onClick routes through WovenClick with a
 * ShareItemClickClosure factory. handleClick first performs the item's click on the view and then
 * dismisses the dialog.
 */
package com.quavolix.news.view;

import android.view.View;

import com.quavolix.news.model.ActionMenuItem;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ShareItemClickListener implements View.OnClickListener {

    final NewsShareDialog dialog;
    final ActionMenuItem actionItem;

    ShareItemClickListener(NewsShareDialog dialog, ActionMenuItem actionItem) {
        this.dialog = dialog;
        this.actionItem = actionItem;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ShareItemClickClosure::new);
    }

    static final void handleClick(ShareItemClickListener shareItemClickListener, View v, JoinPoint joinPoint) {
        shareItemClickListener.actionItem.performClick(v);
        shareItemClickListener.dialog.dismiss();
    }

}
