/*
 * Around-closure for opening a video. run takes the handler, context, string argument and join
 * point from the four state slots and returns NewsVideoOpenHandler.handleOpen's result.
 */
package com.quavolix.news.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoOpenClosure extends AroundClosure {
    public VideoOpenClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        return NewsVideoOpenHandler.handleOpen((NewsVideoOpenHandler) previousClosureAndState[0], (Context) previousClosureAndState[1], (String) previousClosureAndState[2], (JoinPoint) previousClosureAndState[3]);
    }
}
