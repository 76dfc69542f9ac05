/*
 * Around-advice closure that reads its state as {listener, view, join point}, in that order, and
 * forwards them to AccountsChatActivity$2.handleClick. run ignores its args and returns null.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountsChatClickClosure extends AroundClosure {
    public AccountsChatClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccountsChatActivity$2.handleClick((AccountsChatActivity$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
