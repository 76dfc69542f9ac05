/*
 * AspectJ around-closure whose run takes the listener, the clicked View and the JoinPoint from its
 * captured state and calls NewsFragment.SecondaryClickListener.onClick_aroundBody0, returning
 * null.
 */
package com.oblatia.seeyoubaby.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsFragmentSecondaryClickClosure extends AroundClosure {
    public NewsFragmentSecondaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        NewsFragment.SecondaryClickListener.onClick_aroundBody0((NewsFragment.SecondaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
