/*
 * Around-advice closure that unpacks a listener, view and join point from its state array, in that
 * order, and runs ExpectantPackageDetailGoodsFragment$7.onClickBody with them, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailGoodsSeventhClickWork extends AroundClosure {
    public DetailGoodsSeventhClickWork(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] target) {
        Object[] state = (Object[]) this.state;

        ExpectantPackageDetailGoodsFragment$7.onClickBody(((ExpectantPackageDetailGoodsFragment$7) state[0]), (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
