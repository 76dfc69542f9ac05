/*
 * Around-advice closure for taps on list items. run unpacks the stored listener, parent, view,
 * boxed position and id and the join point, unboxes the two numbers through Conversions, passes
 * everything to MsgCommunityActivity$3.handleItemClick and returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MsgCommunityActivity$3.handleItemClick((MsgCommunityActivity$3) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
