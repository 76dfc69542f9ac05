/*
 * Carries a click into `CanEatDetailActivity$3.onClickBody` when the around advice runs it. The
 * state array must hold the listener, the view and the join point, in that order.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatDetailActivity3Closure extends AroundClosure {
    public CanEatDetailActivity3Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CanEatDetailActivity$3.onClickBody((CanEatDetailActivity$3) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
