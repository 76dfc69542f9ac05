/*
 * Around-closure for the address cancel click: when the linked join point proceeds, run unpacks
 * the listener, view and join point from its state array, calls
 * AddressCancelListener.performCancel and returns null.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressCancelJoinPoint extends AroundClosure {

    public AddressCancelJoinPoint(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddressCancelListener.performCancel((AddressCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
