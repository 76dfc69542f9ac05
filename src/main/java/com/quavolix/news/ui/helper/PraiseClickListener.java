/*
 * Click listener set on the account name. A click opens the follow page of the bound news
 * publisher through the helper's jumpToMyFollow.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class PraiseClickListener implements View.OnClickListener {
    final NewsDetailsVideoHelper helper;

    PraiseClickListener(NewsDetailsVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ActionClickClosure::new);
    }

    static final void handleClick(PraiseClickListener listener, View v, JoinPoint joinPoint) {
        listener.helper.jumpToMyFollow();
    }
}
