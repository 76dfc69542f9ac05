/*
 * Closure for hot goods clicks. Its state array holds the listener, the clicked view and the join
 * point, and run passes them to HotGoodsItemClickListener.trackHotGoodsClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HotGoodsClickClosure extends AroundClosure {
    public  HotGoodsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        HotGoodsItemClickListener.trackHotGoodsClick((HotGoodsItemClickListener)state[0], ( View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
