/*
 * AspectJ closure that replays a click on a HomeCard$10 listener from the state captured when the
 * closure was built.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original onClick body when the around advice proceeds.
public class HomeCard10ClickAdvice extends AroundClosure {
    public HomeCard10ClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State must hold the listener, View and JoinPoint in that order; args is ignored, and
        // null is returned because onClick is void.
        HomeCard$10.onClickAdvice((HomeCard$10) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
