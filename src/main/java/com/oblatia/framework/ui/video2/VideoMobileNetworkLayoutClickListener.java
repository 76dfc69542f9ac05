/*
 * Handles clicks on the mobile-network prompt's continue text by passing them through
 * AspectJFixAspect's aroundOnClick advice. A static join-point description is built once when the
 * class loads; each click combines it with this listener and the clicked view into a join point
 * and hands the aspect a closure over them. playWithMobileNetAdvice starts playback over the
 * mobile network on the layout's video view.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoMobileNetworkLayoutClickListener implements View.OnClickListener {

    /**
     * Assigned by initJoinPoints in the static initializer, so it is set before any onClick reads
     * it.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    final VideoMobileNetworkLayout layout;

    static {
        initJoinPoints();
    }

    VideoMobileNetworkLayoutClickListener(VideoMobileNetworkLayout layout) {
        this.layout = layout;

    }

    @Override
    public void onClick(View v) {
        try {
            // The click body runs through the aspect's around advice
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] closureArgs = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new VideoMobileNetworkLayout1Closure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("VideoMobileNetworkLayout.java", VideoMobileNetworkLayoutClickListener.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video2.VideoMobileNetworkLayout$1", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Depends on setVideoView having been called on the layout, since it dereferences
     * layout.videoView directly.
     */
    static final void playWithMobileNetAdvice(VideoMobileNetworkLayoutClickListener listener, View view, JoinPoint joinPoint) {
        listener.layout.videoView.playWithMobileNet();
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none; the
     * RuntimeException return type only lets callers write throw, as the method always throws.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
