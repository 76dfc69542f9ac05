/*
 * AspectJ around closure. run ignores its argument, passes the captured state as an
 * AdvancedPagerSlidingTabStrip$2, a View and a JoinPoint to aroundBody, and returns null.
 */
package com.oblatia.pregnancy.ybbtools.widget.slidingtab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabStripInvoker2 extends AroundClosure {
    public TabStripInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdvancedPagerSlidingTabStrip$2.aroundBody((AdvancedPagerSlidingTabStrip$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
