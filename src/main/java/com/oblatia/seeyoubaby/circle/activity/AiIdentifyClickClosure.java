/*
 * Resumes a captured call into AiIdentifyFragment.callInitViews: run ignores its args, casts state
 * 0 to 2 to fragment, View and JoinPoint in that order, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiIdentifyClickClosure extends AroundClosure {

    public AiIdentifyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiIdentifyFragment.callInitViews(
                (AiIdentifyFragment) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
