package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.AddBabyActivity.SearchBabyClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SearchBabyClickListener.openBabySearch. state holds the listener, the clicked View and a JoinPoint,
 * in that order.
 */
public class AddBabyHClickInvoker extends AroundClosure {
    public AddBabyHClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        SearchBabyClickListener.openBabySearch((SearchBabyClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
