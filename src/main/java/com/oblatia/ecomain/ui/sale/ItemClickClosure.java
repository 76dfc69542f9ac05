/*
 * Hands an item click on SaleChannelFragment$2's category list on to its item-click body, with the
 * arguments the advice captured.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The item-click body of SaleChannelFragment$2 (a channel's categories) that the app's aspect runs
 * around.
 */
class ItemClickClosure extends AroundClosure {
    ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the arguments stored at construction, not run's own parameter; Conversions turns
        // the boxed position and id back into int and long.
        Object[] args = this.state;
        SaleChannelFragment$2.onItemClickImpl((SaleChannelFragment$2) args[0], (AdapterView<?>) args[1], (View) args[2],
                Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);
        return null;
    }
}
