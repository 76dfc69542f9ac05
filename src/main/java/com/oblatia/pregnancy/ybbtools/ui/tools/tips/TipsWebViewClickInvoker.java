/*
 * Around-closure that replays a retry click by calling TipsWebViewRetryClickListener.onClickBody
 * with the stored listener, View and JoinPoint.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsWebViewClickInvoker extends AroundClosure {
    public TipsWebViewClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run's args are ignored; the array built in TipsWebViewRetryClickListener.onClick
        // supplies all three slots.
        Object[] state = this.state;
        TipsWebViewRetryClickListener.onClickBody((TipsWebViewRetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
