/*
 * Around closure for the finish click: when the advice proceeds, run casts state slots 0 to 2 to
 * listener, View and JoinPoint, calls FinishClickListener.handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiIdentifyFinishClickClosure extends AroundClosure {

    public AiIdentifyFinishClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiIdentifyFragment.FinishClickListener.handleClick(
                (AiIdentifyFragment.FinishClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
