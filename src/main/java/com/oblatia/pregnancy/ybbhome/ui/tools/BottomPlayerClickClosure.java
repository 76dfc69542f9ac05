package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Lets the click aspect run the music list's click on the bottom player: state holds the listener, the view and the join point. */
public class BottomPlayerClickClosure extends AroundClosure {
    public BottomPlayerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicPlayerActivity$4.onClickBody((MusicPlayerActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
