/*
 * Around closure whose run ignores its arguments. It passes the state array's listener, view and
 * join point, in that order, to HomeMotherTipActivity$3.requestStoragePermission, then returns
 * null.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickClosure extends AroundClosure {

    public ShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeMotherTipActivity$3.requestStoragePermission((HomeMotherTipActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
