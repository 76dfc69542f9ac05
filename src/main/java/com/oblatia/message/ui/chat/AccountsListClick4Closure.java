/*
 * AroundClosure that stores a click's state array and, when run, forwards it to
 * AccountsListActivity$4.onClickBody.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountsListClick4Closure extends AroundClosure{


    public AccountsListClick4Closure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        // state must hold an AccountsListActivity$4, the clicked View and the JoinPoint, in that
        // order; args is ignored.
        AccountsListActivity$4.onClickBody((AccountsListActivity$4)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
