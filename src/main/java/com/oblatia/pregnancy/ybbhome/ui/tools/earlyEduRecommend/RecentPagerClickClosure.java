/*
 * Carries a recent-page click through the around advice: run takes the listener, view and join
 * point from the closure state, calls RecentPagerItemClickListener.handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecentPagerClickClosure extends AroundClosure {
    public RecentPagerClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecentPagerItemClickListener.handleClick((RecentPagerItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
