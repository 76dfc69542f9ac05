/*
 * Lets AspectJ around advice run the close-button action later: run reads the listener, view and
 * join point from the stored state, in that order, calls the listener's dismissOnClick, and
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopywritingCancelClosure extends AroundClosure {
    public CopywritingCancelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CopywritingDialog$1.dismissOnClick(
                (CopywritingDialog$1) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
