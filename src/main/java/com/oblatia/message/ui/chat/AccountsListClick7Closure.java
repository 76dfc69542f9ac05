/*
 * AroundClosure that stores a click's state array and, when run, forwards it to
 * AccountsListActivity$7.onClickBody.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountsListClick7Closure extends AroundClosure{

    public AccountsListClick7Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // state must hold an AccountsListActivity$7, the clicked View and the JoinPoint, in that
        // order; args is ignored.
        AccountsListActivity$7.onClickBody((AccountsListActivity$7)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
