/*
 * Closure whose run reads its state in order as listener, adapter view, item view, boxed position,
 * boxed id and join point. It unboxes the position and id with Conversions, calls
 * SearchItemClickListener2.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchItemClickClosure2 extends AroundClosure {
    public SearchItemClickClosure2(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchItemClickListener2.handleClick((SearchItemClickListener2) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
