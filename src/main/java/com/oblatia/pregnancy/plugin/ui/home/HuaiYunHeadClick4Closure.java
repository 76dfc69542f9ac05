/*
 * Stores a HomeHuaiYunHeadFragment$4, the clicked view and a join point in state slots 0 to 2. Run
 * casts them back, forwards them to that class's static onClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HuaiYunHeadClick4Closure extends AroundClosure {

    public HuaiYunHeadClick4Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HomeHuaiYunHeadFragment$4.onClickBody((HomeHuaiYunHeadFragment$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
