/*
 * Lets AspectJ around advice run a MusicPlayerActivity.PlayerClickListener click; run ignores its
 * argument and unpacks the stored state as listener, view and JoinPoint, in that order.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayerClickClosure extends AroundClosure {
    public PlayerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] _state = this.state;
        MusicPlayerActivity.PlayerClickListener.onClickBody((MusicPlayerActivity.PlayerClickListener) _state[0], (View) _state[1], (JoinPoint) _state[2]);
        return null;
    }
}
