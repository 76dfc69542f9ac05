/*
 * Wraps a click on an EducationAssistantCartoonDetailFragment$1 listener so AspectJ around advice
 * can later run handleClick with the listener, view and join point captured at construction.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AssistantCartoonDetailClickClosure extends AroundClosure {
    public AssistantCartoonDetailClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        EducationAssistantCartoonDetailFragment$1.handleClick((EducationAssistantCartoonDetailFragment$1) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
