/*
 * Carries one SearchFragmentItemClickListener item click through the aspect's around advice and,
 * when run, unpacks the stored arguments and calls the click body. The state order is listener,
 * parent, view, boxed position, boxed id, join point, and must match the array built for the
 * advised call.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchFragmentItemClosure extends AroundClosure {

    public SearchFragmentItemClosure(Object[] methodArgs) {
        super(methodArgs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchFragmentItemClickListener listener = (SearchFragmentItemClickListener) state[0];
        AdapterView parent = (AdapterView) state[1];
        View view = (View) state[2];
        // Position and id are stored boxed in the Object array, so they are unboxed before the
        // call.
        int position = Conversions.intValue(state[3]);
        long id = Conversions.longValue(state[4]);
        JoinPoint joinPoint = (JoinPoint) state[5];
        SearchFragmentItemClickListener.handleClick_aroundBody0(listener, parent, view, position, id, joinPoint);
        return null;
    }

}
