/*
 * Replays BabyUserHandleDClickHandler.onClickAroundBody with the handler, View and c taken from
 * slots 0, 1 and 2 of the inherited state array. run ignores its own args and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.BabyUserHandleActivity.BabyUserHandleDClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class BabyUserHandleDClickInvoker extends a_2 {
    public BabyUserHandleDClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyUserHandleDClickHandler.onClickAroundBody((BabyUserHandleDClickHandler)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
