/*
 * AspectJ around closure for an item click of ExpectantPackageMyDataActivity$2. run unpacks six
 * state slots: the listener, the AdapterView, the View, the boxed position and id, and the
 * JoinPoint. Conversions turns the boxed position and id back into int and long before
 * onItemClickBody is called.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ExpectantPackageMyDataActivity2Closure extends AroundClosure {
    public ExpectantPackageMyDataActivity2Closure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] array) {
        ExpectantPackageMyDataActivity$2.onItemClickBody((ExpectantPackageMyDataActivity$2)this.state[0], (AdapterView)this.state[1], (View)this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint)this.state[5]);
        return null;
    }
}
