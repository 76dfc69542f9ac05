/*
 * Lets a LoginActivity$2 click run as an AspectJ around closure: run ignores its arguments, casts
 * state slots 0 to 2 to listener, view and join point, and calls onClick_aroundBody0.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivity2ClickCall extends AroundClosure {

    public LoginActivity2ClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginActivity$2.onClick_aroundBody0((LoginActivity$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
