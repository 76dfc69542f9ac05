/*
 * Around-closure for the address confirm click: when the linked join point proceeds, run unpacks
 * the listener, view and join point from its state array, calls
 * AddressConfirmListener.performConfirm and returns null.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressConfirmJoinPoint extends AroundClosure {

    public AddressConfirmJoinPoint(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddressConfirmListener.performConfirm((AddressConfirmListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
