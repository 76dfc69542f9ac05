package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of the preview's delete click: state is DeleteClickListener, view, join
 * point; run asks to confirm the delete.
 */
public class ClosureBuilder extends AroundClosure {

    public ClosureBuilder(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.showDeleteConfirm((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
