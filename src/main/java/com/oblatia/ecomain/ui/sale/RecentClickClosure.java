/*
 * Hands an item click on SaleHomeBStyleFragment$4's category list on to onCategoryItemClick, with
 * the arguments the advice captured.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The item-click body of SaleHomeBStyleFragment$4 (the B-style home's categories) that the app's
 * aspect runs around.
 */
class RecentClickClosure extends AroundClosure {
    RecentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The state holds, in order, the listener, adapter view, clicked view, boxed position,
        // boxed id and join point; Conversions unboxes the two numbers.
        Object[] args = this.state;
        SaleHomeBStyleFragment$4.onCategoryItemClick((SaleHomeBStyleFragment$4) args[0], (AdapterView<?>) args[1],
                (View) args[2], Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);
        return null;
    }
}
