/*
 * AspectJ around closure that unpacks the helper, the clicked view and the join point from state
 * slots 0 to 2, in the order AdCloseHelper.onClick packs them, and runs AdCloseHelper.handleClick
 * with them, returning null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdCloseClickClosure extends AroundClosure {

    public AdCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object helper = this.state[0];
        Object view = this.state[1];
        AdCloseHelper.handleClick((AdCloseHelper)helper,(View)view,(JoinPoint)this.state[2]);
        return null;
    }

}
