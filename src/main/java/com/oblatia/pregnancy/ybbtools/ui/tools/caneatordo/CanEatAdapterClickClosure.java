/*
 * Carries a row click into `CanEatAdapterClickHelper.onClickBody` when the around advice calls
 * `run`. The state array must hold the helper, the clicked view and the join point, in that order.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatAdapterClickClosure extends AroundClosure {
    public CanEatAdapterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The `args` passed to `run` are ignored; the values captured when the closure was built
        // are used instead.
        CanEatAdapterClickHelper.onClickBody((CanEatAdapterClickHelper) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
