package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.BabyUserPermissionActivity.BabyUserPermissionBClickHandler;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Replays the BabyUserPermissionBClickHandler click body. state must hold the handler, the clicked
 * View and a JoinPoint, in that order.
 */
public class BabyUserPermissionBClickInvoker extends AroundClosure {
    public BabyUserPermissionBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are read from the field; the args parameter is ignored.
        Object[] state = this.state;
        BabyUserPermissionBClickHandler.onClickAroundBody((BabyUserPermissionBClickHandler)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
