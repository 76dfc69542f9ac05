/*
 * Lets a LoginActivity$3 click run as an AspectJ around closure: run ignores its arguments, casts
 * state slots 0 to 2 to listener, view and join point, and calls onClick_aroundBody0.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivity3ClickCall extends AroundClosure {

    public LoginActivity3ClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginActivity$3.onClick_aroundBody0((LoginActivity$3)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
