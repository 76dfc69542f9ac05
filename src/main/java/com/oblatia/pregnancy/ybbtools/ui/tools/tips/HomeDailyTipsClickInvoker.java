/*
 * Around-closure that replays a HomeDailyTipsFragment$1 click through its static onClickBody, then
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeDailyTipsClickInvoker extends AroundClosure {
    public HomeDailyTipsClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots come from the constructor array in the order instance, View, JoinPoint; run's own
        // args are ignored.
        Object[] state = this.state;
        HomeDailyTipsFragment$1.onClickBody((HomeDailyTipsFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
