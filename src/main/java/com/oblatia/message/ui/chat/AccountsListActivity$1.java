package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** The accounts list's edit button (title bar), woven: its tap runs through AccountsListClick1Closure under the click aspect. */
class AccountsListActivity$1 implements View.OnClickListener {
    final AccountsListActivity activity;

    AccountsListActivity$1(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, AccountsListClick1Closure::new);
    }

    static final void onClickBody(AccountsListActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.toggleEditMode();
    }
}
