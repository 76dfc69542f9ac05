package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** The accounts list's delete button, woven: its tap runs through AccountsListClick5Closure under the click aspect. */
class AccountsListActivity$5 implements View.OnClickListener {
    final AccountsListActivity activity;

    AccountsListActivity$5(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, AccountsListClick5Closure::new);
    }

    static final void onClickBody(AccountsListActivity$5 listener, View view, JoinPoint joinPoint) {
        listener.activity.deleteSelected();
    }
}
