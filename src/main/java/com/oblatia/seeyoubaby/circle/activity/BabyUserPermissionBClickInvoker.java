package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.BabyUserPermissionActivity.BabyUserPermissionBClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Replays the BabyUserPermissionBClickHandler click body. state must hold the handler, the clicked
 * View and a c, in that order.
 */
public class BabyUserPermissionBClickInvoker extends a_2 {
    public BabyUserPermissionBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are read from the field; the args parameter is ignored.
        Object[] state = this.state;
        BabyUserPermissionBClickHandler.onClickAroundBody((BabyUserPermissionBClickHandler)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
