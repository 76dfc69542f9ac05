/*
 * Closure built by StoryItemClickListener.onItemClick, with state in the same order: listener,
 * adapter view, item view, boxed position, boxed id and join point. It unboxes the two numbers,
 * calls handleItemClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StoryItemClickClosure extends AroundClosure {
    public StoryItemClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        StoryItemClickListener.handleItemClick((StoryItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
