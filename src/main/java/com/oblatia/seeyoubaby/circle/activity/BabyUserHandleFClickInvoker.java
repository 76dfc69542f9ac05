/*
 * Calls BabyUserHandleFClickHandler.onClickAroundBody with state slots 0, 1 and 2 cast to the
 * handler, View and c. run gives back null rather than any value from that call.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.BabyUserHandleActivity.BabyUserHandleFClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class BabyUserHandleFClickInvoker extends a_2 {
    public BabyUserHandleFClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyUserHandleFClickHandler.onClickAroundBody((BabyUserHandleFClickHandler)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
