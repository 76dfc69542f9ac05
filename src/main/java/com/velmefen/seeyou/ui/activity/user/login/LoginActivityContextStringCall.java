/*
 * Lets a getSystemService call from LoginActivity run as an AspectJ around closure: run casts
 * state slots 0 to 2 to context, service name and join point, and returns callGetSystemService's
 * result unchanged.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivityContextStringCall extends AroundClosure {

    public LoginActivityContextStringCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object result = LoginActivity.callGetSystemService((Context)state[0], (String)state[1], (JoinPoint)state[2]);
        return result;
    }
}
