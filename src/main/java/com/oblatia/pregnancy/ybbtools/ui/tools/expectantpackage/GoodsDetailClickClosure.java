/*
 * Stores one intercepted goods-row click for an around advice; run casts the listener, view and
 * join point back and calls GoodsDetailClickListener.onClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsDetailClickClosure extends AroundClosure {

    public GoodsDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        GoodsDetailClickListener.onClickBody((GoodsDetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
