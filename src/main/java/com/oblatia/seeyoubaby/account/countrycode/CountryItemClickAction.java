/*
 * AspectJ around-closure for country list clicks. run unpacks the stored listener, adapter view,
 * clicked view, the boxed position and id (unboxed with Conversions) and the join point, then
 * calls handleItemClick. It returns null and ignores its own arguments.
 */
package com.oblatia.seeyoubaby.account.countrycode;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CountryItemClickAction extends AroundClosure {
    public CountryItemClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CountryItemClickListener.handleItemClick((CountryItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
