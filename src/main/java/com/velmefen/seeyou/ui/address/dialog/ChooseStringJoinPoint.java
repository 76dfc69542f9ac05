/*
 * Around-closure for ChooseStringDialog clicks: when the linked join point proceeds, run unpacks
 * the dialog, view and join point from its state array, calls ChooseStringDialog.handleClick and
 * returns null.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseStringJoinPoint extends AroundClosure {

    public ChooseStringJoinPoint(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChooseStringDialog.handleClick((ChooseStringDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
