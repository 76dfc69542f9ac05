/*
 * Closure passed to AspectJFixAspect's around-advice for a gallery click. When the advice
 * proceeds, run unpacks the listener, the view and the join point from the state array and calls
 * the listener's click body, then returns null because onClick is void.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoScrollViewPagerAdapter$1$OnClickClosure extends AroundClosure {
    public AutoScrollViewPagerAdapter$1$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AutoScrollViewPagerAdapter$1.onClickAroundBody((AutoScrollViewPagerAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
