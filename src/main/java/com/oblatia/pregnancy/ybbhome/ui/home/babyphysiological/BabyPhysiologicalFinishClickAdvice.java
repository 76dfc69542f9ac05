/*
 * AspectJ around-closure for a click. Its run method ignores params, unpacks state into the
 * FinishClickListener, the clicked View and the JoinPoint, hands them to
 * FinishClickListener.onClickInternal, and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyPhysiologicalFinishClickAdvice extends AroundClosure {
    public BabyPhysiologicalFinishClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        BabyPhysiologicalActivity.FinishClickListener.onClickInternal((BabyPhysiologicalActivity.FinishClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
