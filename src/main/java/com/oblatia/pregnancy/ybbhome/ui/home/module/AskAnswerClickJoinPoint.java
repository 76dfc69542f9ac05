/*
 * Closure given to the click aspect for the ask-answer listener; on proceed, run unpacks the
 * listener, view and join point, in that order, and calls AskAnswerClickListener.onClickInner.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AskAnswerClickJoinPoint extends AroundClosure {
    public AskAnswerClickJoinPoint(Object[] linkClosureAndJoinPoint) {
        super(linkClosureAndJoinPoint);
    }

    @Override
    public Object run(Object[] tmpArgs) {
        Object[] state = this.state;
        AskAnswerClickListener.onClickInner((AskAnswerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
