/*
 * Handles the chat screen's title-bar button: onClick hands itself, the view and a factory for
 * AccountsChatClickClosure to WovenClick, and handleClick holds the work the tap leads to.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** The chat's title-bar button, woven: its tap runs through AccountsChatClickClosure under the click aspect. */
class AccountsChatActivity$2 implements View.OnClickListener {
    final AccountsChatActivity activity;

    AccountsChatActivity$2(AccountsChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, AccountsChatClickClosure::new);
    }

    /**
     * Static, with the listener passed in, so it runs from the listener, view and join point
     * alone; userId and userName are read at tap time.
     */
    static final void handleClick(AccountsChatActivity$2 listener, View v, JoinPoint joinPoint) {
        AccountsChatActivity activity = listener.activity;
        EventTracker.trackEvent(activity.getApplicationContext(), "");
        //跳转到设置页面
        ChatSetActivity.enterDetail(activity, activity.userId, activity.userName);
    }
}
