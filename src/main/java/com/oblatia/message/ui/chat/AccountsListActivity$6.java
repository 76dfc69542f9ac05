package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** The accounts list's mark-read button, woven: its tap runs through AccountsListClick6Closure under the click aspect. */
class AccountsListActivity$6 implements View.OnClickListener {
    final AccountsListActivity activity;

    AccountsListActivity$6(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, AccountsListClick6Closure::new);
    }

    static final void onClickBody(AccountsListActivity$6 listener, View view, JoinPoint joinPoint) {
        listener.activity.markAsRead();
    }
}
