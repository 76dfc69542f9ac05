/*
 * Lets a LoginAccountActivity click run as an AspectJ around closure: run ignores its arguments,
 * casts state slots 0 to 2 to activity, view and join point, and calls handleClick.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginAccountActivityClickCall extends AroundClosure {

    public LoginAccountActivityClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginAccountActivity.handleClick((LoginAccountActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
