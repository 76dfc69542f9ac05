/*
 * Carries one CateItemClickListener.onItemClick call through the aspect's around advice and, when
 * run, unpacks the stored arguments and calls the click body. The state order is listener, parent,
 * view, boxed position, boxed id, join point, and must match the array onItemClick builds.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CateItemClickClosure extends AroundClosure {

    public CateItemClickClosure(Object[] methodArgs) {
        super(methodArgs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CateItemClickListener listener = (CateItemClickListener) state[0];
        AdapterView parent = (AdapterView) state[1];
        View view = (View) state[2];
        // Position and id were boxed to fit the Object array, so they are unboxed here before the
        // call.
        int position = Conversions.intValue(state[3]);
        long id = Conversions.longValue(state[4]);
        JoinPoint joinPoint = (JoinPoint) state[5];
        CateItemClickListener.handleClick_aroundBody0(listener, parent, view, position, id, joinPoint);
        return null;
    }

}
