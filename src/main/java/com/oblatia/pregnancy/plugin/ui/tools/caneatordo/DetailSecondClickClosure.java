/*
 * Holds a listener, view and join point, and when run hands them to
 * CanEatDetailActivity$3.onClickBody, reading the stored state rather than the run argument.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailSecondClickClosure extends AroundClosure {
    public DetailSecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CanEatDetailActivity$3.onClickBody((CanEatDetailActivity$3) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
