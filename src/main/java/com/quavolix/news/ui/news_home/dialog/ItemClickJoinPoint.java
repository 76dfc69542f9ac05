/*
 * Holds the captured arguments of a feedback grid item click and, when run, unpacks them into
 * FeedBackItemClickListener.toggleSelection.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickJoinPoint extends AroundClosure {
    public ItemClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = (Object[]) this.state;
        // Slots must be listener, parent, view, boxed position, boxed id and join point, in that
        // order; Conversions unboxes slots 3 and 4 back to int and long.
        FeedBackItemClickListener.toggleSelection((FeedBackItemClickListener) state[0],
                (AdapterView<?>) state[1],
                (View) state[2],
                Conversions.intValue(state[3]),
                Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
