/*
 * An AspectJ around-closure whose run ignores its arguments, unpacks the listener, view and join
 * point from its saved state, calls EduAssistPicBookCateDetailFrag$1.onClickAdvice, and returns
 * null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinPointClosure extends AroundClosure {

    public JoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EduAssistPicBookCateDetailFrag$1.onClickAdvice((EduAssistPicBookCateDetailFrag$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
