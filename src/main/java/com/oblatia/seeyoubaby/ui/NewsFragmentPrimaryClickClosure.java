/*
 * AspectJ around-closure whose run takes the listener, the clicked View and the JoinPoint from its
 * captured state and calls NewsFragment.PrimaryClickListener.onClick_aroundBody0, returning null.
 */
package com.oblatia.seeyoubaby.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsFragmentPrimaryClickClosure extends AroundClosure {
    public NewsFragmentPrimaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        NewsFragment.PrimaryClickListener.onClick_aroundBody0((NewsFragment.PrimaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
