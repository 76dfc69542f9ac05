/*
 * AspectJ around-closure for a click: run ignores its argument and calls
 * ExpertQASearchResultFragment$3.onClickAroundBody with the target, View and JoinPoint stored in
 * state slots 0 to 2, then returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertQASearchResultFragmentClickJoinPoint extends AroundClosure {
    public ExpertQASearchResultFragmentClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpertQASearchResultFragment$3.onClickAroundBody((ExpertQASearchResultFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
