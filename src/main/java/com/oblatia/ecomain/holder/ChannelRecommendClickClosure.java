package com.oblatia.ecomain.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of a recommended goods' cell (ChannelRecommendDoubleHolder$1) that the app's aspect
 * runs around.
 */
class ChannelRecommendClickClosure extends AroundClosure {
    ChannelRecommendClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ChannelRecommendDoubleHolder$1.onClickAdvice((ChannelRecommendDoubleHolder$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
