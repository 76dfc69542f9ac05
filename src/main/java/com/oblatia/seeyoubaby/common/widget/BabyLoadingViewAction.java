/*
 * AspectJ around-closure whose run unpacks its state array (BabyLoadingView, clicked View,
 * JoinPoint) into BabyLoadingView.handleClick and returns null, since the wrapped method is void.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyLoadingViewAction extends AroundClosure {

    public BabyLoadingViewAction(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyLoadingView.handleClick((BabyLoadingView) state[0], (View) state[1], (JoinPoint) state[2]);
        Object retVal = null;
        return retVal;
    }
}
