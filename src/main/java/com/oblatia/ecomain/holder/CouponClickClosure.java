package com.oblatia.ecomain.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CouponClickListener (a coupon in a brand special's head) that the app's aspect
 * runs around.
 */
class CouponClickClosure extends AroundClosure {
    CouponClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CouponClickListener.onClickInternal((CouponClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
