/*
 * Routes each click on the preview's play button through the AspectJ aspect's around advice
 * instead of handling it in place. The static block builds one join-point description for onClick.
 * Each click makes a fresh join point and packs the listener, view and join point into an
 * OnClickClosure for aroundOnClick. onClickBody holds the real handling, which forwards the click
 * to the owning view's preview callback.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyPreviewVideoView$1 implements View.OnClickListener {
    /**
     * Filled by initStaticPart during class initialisation, so it is set before any onClick can
     * run.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyPreviewVideoView videoView;

    static {
        initStaticPart();
    }

    BabyPreviewVideoView$1(BabyPreviewVideoView babyPreviewVideoView) {
        this.videoView = babyPreviewVideoView;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyPreviewVideoView.java", BabyPreviewVideoView$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyPreviewVideoView$1", "android.view.View", "v", "", "void"), 136);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The array holds listener, view and join point in the same order as the parameters of
            // onClickBody.
            aspect.aroundOnClick(new OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves onClick as it is instead of being
            // wrapped, even though onClick declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickBody(BabyPreviewVideoView$1 listener, View view, JoinPoint joinPoint) {
        // With no preview callback registered, the click is silently dropped.
        if (listener.videoView.previewListener != null) {
            listener.videoView.previewListener.onPlayButtonClick();
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
