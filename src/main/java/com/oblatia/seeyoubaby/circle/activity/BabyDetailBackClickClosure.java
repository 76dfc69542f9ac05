/*
 * Resumes a captured back click: run casts state slots 0 to 2 to BackClickListener, View and
 * JoinPoint, calls onBackClicked with them, and returns null to the advice.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyDetailBackClickClosure extends AroundClosure {

    public BabyDetailBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClicked(
                (BackClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
