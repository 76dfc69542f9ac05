/*
 * AspectJ around closure. run ignores its argument, passes the captured state as an
 * AdvancedPagerSlidingTabStrip$6, a View and a JoinPoint to aroundBody, and returns null.
 */
package com.oblatia.pregnancy.ybbtools.widget.slidingtab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabStripInvoker6 extends AroundClosure {
    public TabStripInvoker6(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdvancedPagerSlidingTabStrip$6.aroundBody((AdvancedPagerSlidingTabStrip$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
