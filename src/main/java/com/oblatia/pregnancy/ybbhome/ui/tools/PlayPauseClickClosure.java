package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Lets the click aspect run the music list's click on the play/pause button: state holds the listener, the view and the join point. */
public class PlayPauseClickClosure extends AroundClosure {
    public PlayPauseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicPlayerActivity$5.onClickBody((MusicPlayerActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
