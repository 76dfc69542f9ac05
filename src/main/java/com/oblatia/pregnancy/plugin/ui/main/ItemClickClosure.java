/*
 * Carries the arguments of one onItemClick call so the aspect's around advice can run the click
 * body later: run ignores its own argument array and unpacks the stored state in the order
 * HomeToolsRecyclerAdapter$1 packed it, unboxing pos and id.
 */
package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {

    //转换过的原方法的参数
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeToolsRecyclerAdapter$1.handleItemClick((HomeToolsRecyclerAdapter$1) state[0],
                (AdapterView) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
