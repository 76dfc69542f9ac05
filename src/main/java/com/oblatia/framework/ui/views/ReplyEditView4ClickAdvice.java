/*
 * Around-advice closure for a ReplyEditView$4 click: run ignores its argument, reads target, view
 * and join point from the stored array, calls handleClick, returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

public class ReplyEditView4ClickAdvice extends org.aspectj.runtime.internal.AroundClosure {
    public ReplyEditView4ClickAdvice(Object[] jp) {
        super(jp);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _jp = this.state;
        ReplyEditView$4.handleClick((ReplyEditView$4) _jp[0], (View) _jp[1], (org.aspectj.lang.JoinPoint) _jp[2]);
        return null;
    }
}
