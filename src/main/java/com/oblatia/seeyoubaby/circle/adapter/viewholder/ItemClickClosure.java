/*
 * AspectJ around-closure for a tag list item click. When the advice proceeds, run unpacks state as
 * listener, adapter, view, position and join point, and calls TagItemClickListener.handleItemClick
 * with them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Position is stored boxed in the Object array, so Conversions.intValue unboxes it back to
        // an int before the call.
        TagItemClickListener
                .handleItemClick((TagItemClickListener) state[0],
                        (BaseQuickAdapter) state[1],
                        (View) state[2],
                        Conversions.intValue(state[3]),
                        (JoinPoint) state[4]);
        return null;
    }
}
