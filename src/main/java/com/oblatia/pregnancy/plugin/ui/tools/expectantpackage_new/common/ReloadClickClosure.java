package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the hospital bag tab's loading view (reload) (ExpectantPackageFragment$1): runs its onClickBody when the
 * click aspect proceeds.
 */
public class ReloadClickClosure extends AroundClosure {
    public ReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpectantPackageFragment$1.onClickBody((ExpectantPackageFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
