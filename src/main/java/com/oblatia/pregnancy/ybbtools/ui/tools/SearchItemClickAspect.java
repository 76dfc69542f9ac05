/*
 * A closure for AspectJ around advice. state holds the listener, the AdapterView, the row view,
 * the boxed position and id, and the join point at indices 0 to 5. Conversions unboxes the
 * position to int and the id to long.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Runs the original item-click body of the search page's listener
public class SearchItemClickAspect extends AroundClosure {
    public SearchItemClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SearchBaseActivity$1.onItemClickAroundBody((SearchBaseActivity$1) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
