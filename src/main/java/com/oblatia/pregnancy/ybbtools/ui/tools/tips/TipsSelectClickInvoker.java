/*
 * Around-closure that replays a TipsSelectBaseActivity$3 click through its static onClickBody,
 * then returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsSelectClickInvoker extends AroundClosure {
    public TipsSelectClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The constructor array must hold the instance, the View and the JoinPoint in that order;
        // run's args go unused.
        Object[] state = this.state;
        TipsSelectBaseActivity$3.onClickBody((TipsSelectBaseActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
