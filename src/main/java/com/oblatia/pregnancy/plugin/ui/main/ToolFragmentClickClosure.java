/*
 * Replays a stored click for the aspect's around advice: run ignores its arguments and passes
 * state slots 0 to 2, the listener, view and join point, to HomeToolsFragment$1.handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolFragmentClickClosure extends AroundClosure {

    //转换过的原方法的参数
    public ToolFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeToolsFragment$1.handleClick((HomeToolsFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
