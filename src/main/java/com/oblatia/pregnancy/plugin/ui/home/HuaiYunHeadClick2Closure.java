/*
 * Holds a HomeHuaiYunHeadFragment$2, the clicked view and a join point in state slots 0 to 2. Run
 * casts them back, passes them to that class's static onClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HuaiYunHeadClick2Closure extends AroundClosure {

    public HuaiYunHeadClick2Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HomeHuaiYunHeadFragment$2.onClickBody((HomeHuaiYunHeadFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
