/*
 * Around-advice closure for a PraiseButton$2 click: run ignores its argument, reads target, view
 * and join point from the stored array, calls onClickBody, returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

public class PraiseButtonClickAdvice extends org.aspectj.runtime.internal.AroundClosure {
    public PraiseButtonClickAdvice(Object[] jp) {
        super(jp);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _jp = this.state;
        PraiseButton$2.onClickBody((PraiseButton$2) _jp[0], (View) _jp[1], (org.aspectj.lang.JoinPoint) _jp[2]);
        return null;
    }
}
