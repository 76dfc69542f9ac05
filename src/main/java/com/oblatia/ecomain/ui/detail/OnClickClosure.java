package com.oblatia.ecomain.ui.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoNewRecommendDetailFragment (its back buttons) that the app's aspect runs
 * around.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoNewRecommendDetailFragment.handleBackClick((EcoNewRecommendDetailFragment) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
