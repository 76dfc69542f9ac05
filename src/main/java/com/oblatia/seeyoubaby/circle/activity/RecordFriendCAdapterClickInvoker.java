package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.activity.RecordFriendActivity.RecordFriendCAdapterClickHandler;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

/**
 * Replays the RecordFriendCAdapterClickHandler item click. It needs five slots: handler,
 * BaseQuickAdapter, View, an item value and a JoinPoint.
 */
public class RecordFriendCAdapterClickInvoker extends AroundClosure {
    public RecordFriendCAdapterClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The fourth slot goes through Conversions.intValue before it is passed on. The JoinPoint is at index 4, so
        // three-slot state would fail.
        RecordFriendCAdapterClickHandler.onItemClickAroundBody((RecordFriendCAdapterClickHandler)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
        return null;
    }
}
