/*
 * Holds the manager, context, service name and join point of a volume-service lookup, so that
 * around advice can proceed to VideoVolumeManager.callSystemService.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VolumeServiceClosure  extends AroundClosure {
    public VolumeServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return VideoVolumeManager.callSystemService((VideoVolumeManager) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
