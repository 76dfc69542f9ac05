/*
 * Tap handler for the video touch layout. onClick wraps the tap in an AspectJ join point and
 * passes a TouchClickClosure to the app's around-click advice. The tap action lives in invokeTouch
 * and is reached only through the closure's run. The static join point part is built once when the
 * class loads.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TouchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyFullVideoView videoView;

    static {
        initStaticPart();
    }

    TouchClickListener(BabyFullVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new TouchClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void invokeTouch(TouchClickListener this_, View v, JoinPoint jp) {
        // Defers to onTouchLayoutClick, which enters fullscreen from normal screen and toggles
        // play and pause in fullscreen.
        this_.videoView.onTouchLayoutClick();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyFullVideoView.java", TouchClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.video.BabyFullVideoView$1", "android.view.View", "v", "", "void"), 135);
    }

    /**
     * Rethrows any Throwable unwrapped, checked ones included, through an unchecked cast. The
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
