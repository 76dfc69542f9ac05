/*
 * Packs the context, service name and join point of an audio-service lookup into closure state, so
 * that around advice can proceed to BackgroundVoiceController.callSystemService.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioServiceClosure extends AroundClosure {

    public AudioServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BackgroundVoiceController.callSystemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
