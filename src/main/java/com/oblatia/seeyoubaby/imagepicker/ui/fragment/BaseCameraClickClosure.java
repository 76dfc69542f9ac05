/*
 * Around-closure for BaseCameraFragment.PermissionClickListener. run casts the three state entries
 * to the listener, the clicked View and the JoinPoint, in that order, and hands them to the
 * listener's static handleClick.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseCameraClickClosure extends AroundClosure {
    public BaseCameraClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseCameraFragment.PermissionClickListener.handleClick((BaseCameraFragment.PermissionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
