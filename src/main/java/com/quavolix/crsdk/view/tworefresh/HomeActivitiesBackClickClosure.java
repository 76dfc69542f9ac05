/*
 * Wraps the listener, view and join point of the activities dialog's back click, so that the
 * around advice can call onClickBody through run, which returns null.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivitiesBackClickClosure extends AroundClosure {

    public HomeActivitiesBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeActivitiesBackClickListener.onClickBody((HomeActivitiesBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
