package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of HintLayoutClickListener's click: replays the saved state (target, view, join point)
 * into onClickBody.
 */
class HintLayoutClickAdvice extends AroundClosure {
    HintLayoutClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HintLayoutClickListener.onClickBody((HintLayoutClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
