/*
 * Click listener set on the publisher avatar. Like the listener on the name, a click only opens
 * the bound publisher's follow page through jumpToMyFollow.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ReplyClickListener implements View.OnClickListener {
    final NewsDetailsVideoHelper helper;

    ReplyClickListener(NewsDetailsVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ItemClickClosure::new);
    }

    static final void handleClick(ReplyClickListener listener, View v, JoinPoint joinPoint) {
        listener.helper.jumpToMyFollow();
    }

}
