/*
 * Around-advice closure whose stored array holds target, Context, String and join point; unlike
 * the click closures, run returns what ReplyEditView.getInputService returns.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;

public class ReplyEditViewMethodAdvice extends org.aspectj.runtime.internal.AroundClosure {
    public ReplyEditViewMethodAdvice(Object[] jp) {
        super(jp);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _jp = this.state;
        return ReplyEditView.getInputService((ReplyEditView) _jp[0], (Context) _jp[1], (String) _jp[2],
                (org.aspectj.lang.JoinPoint) _jp[3]);
    }
}
