/*
 * AroundClosure that stores a click's state array and, when run, forwards it to
 * AccountsListActivity$1.onClickBody.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountsListClick1Closure extends AroundClosure {

    public AccountsListClick1Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold an AccountsListActivity$1, the clicked View and the JoinPoint, in that
        // order; args is ignored.
        AccountsListActivity$1.onClickBody((AccountsListActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
