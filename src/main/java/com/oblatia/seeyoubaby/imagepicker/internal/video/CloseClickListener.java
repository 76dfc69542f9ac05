/*
 * Click handler for the fullscreen close button. onClick wraps the click in an AspectJ join point
 * and passes a CloseClickClosure to the app's around-click advice. The close action lives in
 * invokeClose and is reached only through the closure's run. The static join point part is built
 * once when the class loads.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyFullVideoView videoView;

    static {
        initStaticPart();
    }

    CloseClickListener(BabyFullVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CloseClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void invokeClose(CloseClickListener this_, View v, JoinPoint jp) {
        // Leaves fullscreen by toggling it. The button is shown by onFullScreen and hidden by
        // onNormalScreen.
        this_.videoView.toggleFullscreen();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyFullVideoView.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.video.BabyFullVideoView$5", "android.view.View", "v", "", "void"), 191);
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
