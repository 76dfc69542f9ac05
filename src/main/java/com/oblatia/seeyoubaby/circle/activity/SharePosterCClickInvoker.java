package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.circle.activity.SharePosterActivity.ShareClickListener;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Replays the ShareClickListener click body with the listener, View and JoinPoint from state. It may throw
 * any Throwable.
 */
public class SharePosterCClickInvoker extends AroundClosure {
    public SharePosterCClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // run declares Throwable, so failures pass to the caller unwrapped.
        Object[] state = this.state;
        ShareClickListener.onClickAroundBody((ShareClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
