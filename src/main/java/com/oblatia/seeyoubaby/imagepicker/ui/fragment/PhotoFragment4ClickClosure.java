/*
 * Around-closure for PhotoFragment.ClickListener4. run casts the three state entries to the
 * listener, the clicked View and the JoinPoint, in that order, and hands them to the listener's
 * static handleClick.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoFragment4ClickClosure extends AroundClosure {
    public PhotoFragment4ClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoFragment.ClickListener4.handleClick((PhotoFragment.ClickListener4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
