package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SpecialCouponFragment$4 (the brand special coupon page's next brand button) that the app's aspect runs around.
 */
class NextBrandClickClosure2 extends AroundClosure {
    NextBrandClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SpecialCouponFragment$4.openSaleOnClick((SpecialCouponFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
