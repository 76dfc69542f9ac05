/*
 * Stores one intercepted list item click for an around advice. run unpacks the target,
 * AdapterView, view, position and id (the last two unboxed through Conversions) and the join
 * point, in that order, into ExpectantPackageMyDataActivity$2.onItemClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyDataItemClickClosure extends AroundClosure {

    public MyDataItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        ExpectantPackageMyDataActivity$2.onItemClickBody((ExpectantPackageMyDataActivity$2) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }

}
