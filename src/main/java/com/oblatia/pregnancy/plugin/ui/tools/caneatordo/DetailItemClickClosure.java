/*
 * Holds the six values of an item click and, when run, forwards them to
 * CanEatDetailActivity$4.onItemClickBody. Position and id are stored as objects, so Conversions
 * unboxes them to int and long first.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DetailItemClickClosure extends AroundClosure {
    public DetailItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CanEatDetailActivity$4.onItemClickBody((CanEatDetailActivity$4) args[0], (AdapterView) args[1], (View) args[2], Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);
        return null;
    }
}
