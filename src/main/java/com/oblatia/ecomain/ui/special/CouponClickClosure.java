package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SpecialCouponFragment$2 (the brand special coupon page's loading view, which reloads it) that the app's aspect runs around.
 */
class CouponClickClosure extends AroundClosure {
    CouponClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SpecialCouponFragment$2.refreshOnClick((SpecialCouponFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
