/*
 * Click handler for the overlay's fullscreen button. onClick wraps the click in an AspectJ join
 * point and passes a FullscreenClickClosure to the app's around-click advice. The fullscreen
 * action lives in invokeFullscreen and is reached only through the closure's run. The static join
 * point part is built once when the class loads.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FullscreenClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyFullVideoView videoView;

    static {
        initStaticPart();
    }

    FullscreenClickListener(BabyFullVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new FullscreenClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void invokeFullscreen(FullscreenClickListener this_, View v, JoinPoint jp) {
        // Unmutes first when volumeOn is true, so fullscreen starts audible, as onTouchLayoutClick
        // does. toggleFullscreen then makes the switch.
        if (this_.videoView.volumeOn) {
            this_.videoView.unmute();
        }
        this_.videoView.toggleFullscreen();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyFullVideoView.java", FullscreenClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.video.BabyFullVideoView$3", "android.view.View", "v", "", "void"), 154);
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
