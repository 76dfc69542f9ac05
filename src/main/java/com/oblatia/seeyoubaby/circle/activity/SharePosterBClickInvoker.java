package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.SharePosterActivity.CloseClickListener;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Replays the CloseClickListener click body. state holds the listener, the clicked View and a JoinPoint,
 * in that order.
 */
public class SharePosterBClickInvoker extends AroundClosure {
    public SharePosterBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        CloseClickListener.onClickAroundBody((CloseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
