/*
 * Resumes a vaccine "see more" click for AspectJ around advice: run reads the listener, the view
 * and the join point from state, in that order, and calls trackVaccineClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VaccineClickClosure extends AroundClosure {

    public VaccineClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        VaccineClickListener listener = (VaccineClickListener)state[0];
        View view = (View)state[1];
        VaccineClickListener.trackVaccineClick( listener, view, (JoinPoint) state[2]);
        return null;
    }
}
