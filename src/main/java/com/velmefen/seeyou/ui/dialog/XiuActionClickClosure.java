/*
 * Same closure pattern for XiuActionDialog: run casts state to dialog, view and join point, in
 * that order, calls XiuActionDialog.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class XiuActionClickClosure extends AroundClosure {

    public XiuActionClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        XiuActionDialog.handleClick((XiuActionDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
