/*
 * Replays SearchItemClickListener.performItemClick with the listener, adapter, View, slot 3 and c
 * read from the inherited state array, then returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.activity.LocationSearchActivity.SearchItemClickListener;

import org.aspectj.a.a.a_2;
import org.aspectj.a.a.e;
import org.aspectj.lang.c;

public class LocationSearchEAdapterClickInvoker extends a_2 {
    public LocationSearchEAdapterClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 3 is passed through e.a rather than cast. c sits at index 4, so fewer than five
        // slots throws before the listener runs.
        SearchItemClickListener.performItemClick((SearchItemClickListener)state[0], (BaseQuickAdapter)state[1], (View)state[2], e.a(state[3]), (c)state[4]);
        return null;
    }
}
