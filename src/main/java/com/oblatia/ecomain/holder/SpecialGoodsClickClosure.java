package com.oblatia.ecomain.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SpecialGoodsClickListener (a head picture of a brand special) that the app's
 * aspect runs around.
 */
class SpecialGoodsClickClosure extends AroundClosure {
    SpecialGoodsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SpecialGoodsClickListener.onClickInternal((SpecialGoodsClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
