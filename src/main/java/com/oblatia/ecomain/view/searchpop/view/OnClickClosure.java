package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The item click body of SearchPopUpsView$3 (a goods of the search pop-up, the last one its "more") that the
 * app's aspect runs around.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SearchPopUpsView$3.handleItemClick((SearchPopUpsView$3) args[0], (BaseQuickAdapter) args[1], (View) args[2],
                Conversions.intValue(args[3]), (JoinPoint) args[4]);
        return null;
    }
}
