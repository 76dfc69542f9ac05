/*
 * Around-advice closure that unpacks a listener, view and join point from its state array, in that
 * order, and runs ExpectantPackageChannelAndBrandActivity$3.onClickBody with them, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelBrandFirstClickWork extends AroundClosure {
    public ChannelBrandFirstClickWork(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] target) {
        Object[] state = (Object[]) this.state;

        ExpectantPackageChannelAndBrandActivity$3.onClickBody(((ExpectantPackageChannelAndBrandActivity$3) state[0]), (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
