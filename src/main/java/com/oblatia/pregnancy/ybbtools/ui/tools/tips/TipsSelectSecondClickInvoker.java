/*
 * Around-closure that replays a TipsSelectBaseActivity$4 click through its static onClickBody,
 * then returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsSelectSecondClickInvoker extends AroundClosure {
    public TipsSelectSecondClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots come from the constructor array in the order instance, View, JoinPoint; run's own
        // args are ignored.
        Object[] state = this.state;
        TipsSelectBaseActivity$4.onClickBody((TipsSelectBaseActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
