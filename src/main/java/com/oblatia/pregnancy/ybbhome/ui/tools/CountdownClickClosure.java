package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Lets the click aspect run the music list's click on the sleep timer button: state holds the listener, the view and the join point. */
public class CountdownClickClosure extends AroundClosure {
    public CountdownClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicPlayerActivity$7.onClickBody((MusicPlayerActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
