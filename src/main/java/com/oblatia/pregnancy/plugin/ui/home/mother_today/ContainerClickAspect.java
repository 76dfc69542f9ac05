/*
 * Wraps a captured click as an AspectJ around-closure, so the advice can run the container
 * fragment's own click body later.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//点击切面的环绕闭包，执行MotherTodayContainerFragment原有的点击逻辑
public class ContainerClickAspect extends AroundClosure {
    public ContainerClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; state slots 0, 1 and 2 must hold the fragment, view and
        // join point.
        MotherTodayContainerFragment.onClickAroundBody((MotherTodayContainerFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
