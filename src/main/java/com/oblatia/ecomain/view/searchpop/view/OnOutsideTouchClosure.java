package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SearchBottomSheetDialog$1 (the search pop-up sheet's outside touch) that the app's aspect runs around.
 */
class OnOutsideTouchClosure extends AroundClosure {
    OnOutsideTouchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SearchBottomSheetDialog$1.handleClick((SearchBottomSheetDialog$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
