/*
 * AspectJ around-closure for a click: run ignores its argument and calls
 * ExpertQuestionAnswerActivity$5.onClickAroundBody with the target, View and JoinPoint stored in
 * state slots 0 to 2, then returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertQuestionAnswerActivity5ClickJoinPoint extends AroundClosure {
    public ExpertQuestionAnswerActivity5ClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpertQuestionAnswerActivity$5.onClickAroundBody((ExpertQuestionAnswerActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
