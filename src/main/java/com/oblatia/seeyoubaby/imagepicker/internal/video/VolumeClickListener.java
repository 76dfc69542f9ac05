/*
 * Click handler for the volume button. onClick wraps the click in an AspectJ join point and passes
 * a VolumeClickClosure to the app's around-click advice. The volume action lives in invokeVolume
 * and is reached only through the closure's run. The static join point part is built once when the
 * class loads.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VolumeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyFullVideoView videoView;

    static {
        initStaticPart();
    }

    VolumeClickListener(BabyFullVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new VolumeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void invokeVolume(VolumeClickListener this_, View v, JoinPoint jp) {
        // Toggles first, so controlListener receives the new volumeOn value, where true means the
        // normal-screen player is muted.
        this_.videoView.toggleVolume();
        if (this_.videoView.controlListener != null) {
            this_.videoView.controlListener.onVolumeChanged(this_.videoView.volumeOn);
        }
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyFullVideoView.java", VolumeClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.video.BabyFullVideoView$2", "android.view.View", "v", "", "void"), 144);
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
