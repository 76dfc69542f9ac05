/*
 * Closure for the B-scan title click; when the click aspect proceeds, run unpacks the listener,
 * view and join point and calls BScanClickListener.onClickInner.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BScanClickJoinPoint extends AroundClosure {
    public BScanClickJoinPoint(Object[] linkClosureAndJoinPoint) {
        super(linkClosureAndJoinPoint);
    }

    @Override
    public Object run(Object[] tmpArgs) {
        Object[] state = this.state;
        BScanClickListener.onClickInner((BScanClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
