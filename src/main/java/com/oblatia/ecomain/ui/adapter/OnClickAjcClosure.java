package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of RubostMarketYouFindGoodAdapter$1 (a discover goods card) that the app's aspect
 * runs around.
 */
class OnClickAjcClosure extends AroundClosure {
    OnClickAjcClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        RubostMarketYouFindGoodAdapter$1.onClickAdvice((RubostMarketYouFindGoodAdapter$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
