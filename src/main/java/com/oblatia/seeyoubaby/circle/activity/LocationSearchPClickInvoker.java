/*
 * Replays MantleClickListener.performMantleClick with state slots 0 to 2 as listener, View and c,
 * then returns null. The state array must hold those types in that order.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.LocationSearchActivity.MantleClickListener;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class LocationSearchPClickInvoker extends a_2 {
    public LocationSearchPClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MantleClickListener.performMantleClick((MantleClickListener)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
