/*
 * Carries a click target, view and join point for an around advice; run casts the stored state in
 * that order and calls ExpectantPackageAddActivity$1.onClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddActivityClickClosure extends AroundClosure {

    public AddActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        ExpectantPackageAddActivity$1.onClickBody((ExpectantPackageAddActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
