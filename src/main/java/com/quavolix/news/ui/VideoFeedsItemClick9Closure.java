/*
 * AspectJ around-closure for an item-click body: its state holds five entries, the listener, the
 * adapter, the clicked view, the boxed position and the join point.
 */
package com.quavolix.news.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoFeedsItemClick9Closure extends AroundClosure {
    public VideoFeedsItemClick9Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        Object[] state = this.state;
        // The position is stored boxed in the Object array, so Conversions.intValue unboxes it
        // back to int before the call.
        VideoFeedsActivity$9.onItemClick_aroundBody0((VideoFeedsActivity$9) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
