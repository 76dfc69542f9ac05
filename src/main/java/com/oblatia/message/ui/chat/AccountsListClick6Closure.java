/*
 * AroundClosure that stores a click's state array and, when run, forwards it to
 * AccountsListActivity$6.onClickBody.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountsListClick6Closure extends AroundClosure {

    public AccountsListClick6Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // state must hold an AccountsListActivity$6, the clicked View and the JoinPoint, in that
        // order; args is ignored.
        AccountsListActivity$6.onClickBody((AccountsListActivity$6)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
