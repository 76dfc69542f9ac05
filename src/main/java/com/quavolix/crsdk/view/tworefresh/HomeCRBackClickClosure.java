/*
 * Carries the web fragment's back-click listener, view and join point into the aspect's around
 * advice; run unpacks them, calls that listener's onClickBody and returns null.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeCRBackClickClosure extends AroundClosure {

    public HomeCRBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeCRBackClickListener.onClickBody((HomeCRBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
