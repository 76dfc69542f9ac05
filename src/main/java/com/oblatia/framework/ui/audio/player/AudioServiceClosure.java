/*
 * When the aspect proceeds with AudioFocusHelper's getSystemService lookup, this closure reads the
 * helper, context, service name and join point from its state array and returns the result of
 * getAudioService.
 */
package com.oblatia.framework.ui.audio.player;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioServiceClosure extends AroundClosure {
    public AudioServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AudioFocusHelper.getAudioService((AudioFocusHelper) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }

}
