/*
 * Stores one intercepted click for an around advice; run casts the saved target, view and join
 * point in order and calls ExpectantPackageMyDataActivity$1.onClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyDataClickClosure extends AroundClosure {

    public MyDataClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        ExpectantPackageMyDataActivity$1.onClickBody((ExpectantPackageMyDataActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
