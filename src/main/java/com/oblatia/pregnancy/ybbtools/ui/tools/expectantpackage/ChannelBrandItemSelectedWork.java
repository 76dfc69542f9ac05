/*
 * Around-advice closure for an item selection. It reads six state entries: listener, AdapterView,
 * view, boxed position, boxed id and join point. It unboxes the position to int and the id to long
 * with Conversions, then runs ExpectantPackageChannelAndBrandActivity$6.onItemCallbackBody.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChannelBrandItemSelectedWork extends AroundClosure {

    public ChannelBrandItemSelectedWork(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] target) {
        Object[] state = (Object[]) this.state;
        ExpectantPackageChannelAndBrandActivity$6.onItemCallbackBody(((ExpectantPackageChannelAndBrandActivity$6) state[0]), (AdapterView<?>) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);

        return null;
    }
}
