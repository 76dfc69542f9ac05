/*
 * Replays ClearTextClickListener.performClearText with the listener, View and c read from the
 * inherited state array, in that order. The args handed to run are ignored.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.LocationSearchActivity.ClearTextClickListener;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

public class LocationSearchOClickInvoker extends a_2 {
    public LocationSearchOClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearTextClickListener.performClearText((ClearTextClickListener)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
