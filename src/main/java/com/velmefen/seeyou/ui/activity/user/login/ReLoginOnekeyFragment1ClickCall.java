/*
 * Lets a ReLoginOnekeyFragment$1 click run as an AspectJ around closure: run ignores its
 * arguments, casts state slots 0 to 2 to listener, view and join point, and calls handleClick.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReLoginOnekeyFragment1ClickCall extends AroundClosure {

    public ReLoginOnekeyFragment1ClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReLoginOnekeyFragment$1.handleClick((ReLoginOnekeyFragment$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
