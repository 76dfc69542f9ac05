/*
 * Replays BabyUserHandleEClickHandler.onClickAroundBody with the handler, View and c from state
 * slots 0 to 2. The state array is read, not the args passed to run, and null is returned.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.BabyUserHandleActivity.BabyUserHandleEClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class BabyUserHandleEClickInvoker extends a_2 {
    public BabyUserHandleEClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyUserHandleEClickHandler.onClickAroundBody((BabyUserHandleEClickHandler)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
