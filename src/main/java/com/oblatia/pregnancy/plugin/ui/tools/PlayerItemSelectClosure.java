/*
 * Lets AspectJ around advice run MusicPlayerActivity.PlayerItemSelectListener.onItemSelectedBody
 * from a six-slot state array holding the listener, AdapterView, view, boxed position, boxed id
 * and JoinPoint.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PlayerItemSelectClosure extends AroundClosure {
    public PlayerItemSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        // Conversions unboxes slots 3 and 4 back to int and long.
        MusicPlayerActivity.PlayerItemSelectListener.onItemSelectedBody((MusicPlayerActivity.PlayerItemSelectListener) _state[0], (AdapterView) _state[1], (View) _state[2], Conversions.intValue(_state[3]), Conversions.longValue(_state[4]), (JoinPoint) _state[5]);
        return null;
    }
}
