package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the hospital bag tab's edit button (ExpectantPackageFragment$3): runs its onClickBody when the
 * click aspect proceeds.
 */
public class EditClickClosure extends AroundClosure {
    public EditClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageFragment$3.onClickBody((ExpectantPackageFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
