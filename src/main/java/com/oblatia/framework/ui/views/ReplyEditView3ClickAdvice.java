/*
 * Around-advice closure for a ReplyEditView$3 click: run ignores its argument, reads target, view
 * and join point from the stored array, calls handleClick, returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

public class ReplyEditView3ClickAdvice extends org.aspectj.runtime.internal.AroundClosure {
    public ReplyEditView3ClickAdvice(Object[] jp) {
        super(jp);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _jp = this.state;
        ReplyEditView$3.handleClick((ReplyEditView$3) _jp[0], (View) _jp[1], (org.aspectj.lang.JoinPoint) _jp[2]);
        return null;
    }
}
