/*
 * Forwards an intercepted item click to the AI album listener. The constructor stores the click's
 * context in the inherited state array, and run unpacks those five slots to replay the handler.
 */
package com.oblatia.seeyoubaby.circle.ai;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure for the item click join point.
 */
public class AlbumAiClickAction extends AroundClosure {
	public AlbumAiClickAction(Object[] state) {
		super(state);
	}

	@Override
    public Object run(Object[] agrs) {
        Object[] state = this.state;
        // The slot order is fixed: listener, adapter, view, boxed position, join point.
        // Conversions.intValue unboxes the position. The args passed to run are ignored, and run
        // always returns null because the handler returns nothing.
        AlbumAiFragment.ItemClickListener.handleItemClick((AlbumAiFragment.ItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]),
                (JoinPoint) state[4]);
        return null;
    }
}
