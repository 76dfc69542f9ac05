/*
 * Carries the close-button listener, view and join point for AspectJ around advice; run casts them
 * back in that order, calls ExpertInfoDialog$1.dismissOnClick, and returns null.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertInfoCloseClosure extends AroundClosure {
    public ExpertInfoCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpertInfoDialog$1.dismissOnClick((ExpertInfoDialog$1) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
