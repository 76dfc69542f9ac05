package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.activity.RecordFriendActivity.RecordFriendCAdapterClickHandler;

import org.aspectj.a.a.a_2;
import org.aspectj.a.a.e;
import org.aspectj.lang.c;

/**
 * Replays the RecordFriendCAdapterClickHandler item click. It needs five slots: handler,
 * BaseQuickAdapter, View, an item value and a c.
 */
public class RecordFriendCAdapterClickInvoker extends a_2 {
    public RecordFriendCAdapterClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The fourth slot goes through e.a before it is passed on. The c is at index 4, so
        // three-slot state would fail.
        RecordFriendCAdapterClickHandler.onItemClickAroundBody((RecordFriendCAdapterClickHandler)state[0], (BaseQuickAdapter)state[1], (View)state[2], e.a(state[3]), (c)state[4]);
        return null;
    }
}
