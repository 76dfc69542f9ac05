/*
 * Closure run after a woven row click passes its aspect; run casts state slots 0, 1 and 2 to the
 * adapter, clicked view and join point and calls handleItemClick.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面放行后执行 NewsReviewDetailAdapter 的 item 点击逻辑
 */
public class ItemClickClosure2 extends AroundClosure {
    public ItemClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] acn) {
        Object[] state = this.state;
        NewsReviewDetailAdapter.handleItemClick((NewsReviewDetailAdapter) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }



}
