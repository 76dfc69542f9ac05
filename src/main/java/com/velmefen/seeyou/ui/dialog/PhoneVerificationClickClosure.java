/*
 * Around-closure whose run casts its state array, in the order dialog, view, join point, calls
 * PhoneImageVerificationDialog.handleClick with them and returns null; the run arguments are not
 * read.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneVerificationClickClosure extends AroundClosure {

    public PhoneVerificationClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneImageVerificationDialog.handleClick((PhoneImageVerificationDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
