/*
 * Around-closure that replays a HomeRandomTipsFragment$2 click through its static onClickBody,
 * then returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeRandomTipsSecondClickInvoker extends AroundClosure {
    public HomeRandomTipsSecondClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The constructor array must hold the instance, the clicked View and the JoinPoint in that
        // order; run's args go unused.
        Object[] state = this.state;
        HomeRandomTipsFragment$2.onClickBody((HomeRandomTipsFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
