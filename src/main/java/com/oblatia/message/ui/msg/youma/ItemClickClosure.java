/*
 * Runs the list-item click body for ItemClickListener. It unpacks six state slots, and Conversions
 * turns the boxed position (slot 3) and id (slot 4) back into int and long.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onItemClickAdvice((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);

        return null;

    }
}
