package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of RecommendClickListener (a recommended goods) that the app's aspect runs around.
 */
class RecommendClosure extends AroundClosure {
    RecommendClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        RecommendClickListener.handleRecommendClick((RecommendClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
