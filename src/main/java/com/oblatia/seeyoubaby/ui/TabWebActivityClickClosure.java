/*
 * AspectJ around-closure whose run takes the listener, the clicked View and the JoinPoint from its
 * captured state and calls TabWebActivity.ClickListener.onClick_aroundBody0, returning null.
 */
package com.oblatia.seeyoubaby.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabWebActivityClickClosure extends AroundClosure {
    public TabWebActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        TabWebActivity.ClickListener.onClick_aroundBody0((TabWebActivity.ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
