/*
 * Replays CustomLocationClickListener.performCustomLocation with state slots 0 to 2 cast to the
 * listener, View and c. run returns null and passes nothing from the call back.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.LocationSearchActivity.CustomLocationClickListener;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class LocationSearchNClickInvoker extends a_2 {
    public LocationSearchNClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomLocationClickListener.performCustomLocation((CustomLocationClickListener)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
