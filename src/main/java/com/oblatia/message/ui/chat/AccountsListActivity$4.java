package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** The accounts list's select-all button, woven: its tap runs through AccountsListClick4Closure under the click aspect. */
class AccountsListActivity$4 implements View.OnClickListener {
    final AccountsListActivity activity;

    AccountsListActivity$4(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, AccountsListClick4Closure::new);
    }

    static final void onClickBody(AccountsListActivity$4 listener, View view, JoinPoint joinPoint) {
        listener.activity.toggleSelectAll();
    }
}
