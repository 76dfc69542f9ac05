/*
 * Handles clicks on the capture cell by routing them through AspectJFixAspect's around advice:
 * onClick packs itself, the view and a join point into a ClickClosureAdvice, whose run calls
 * captureAdvice. captureAdvice starts capture only when the view's context implements
 * AlbumMediaAdapter.CaptureListener. The static part of the join point is built once in the static
 * initializer, before any click.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CaptureClickListener implements View.OnClickListener {
    /**
     * Set once by initStaticParts and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final AlbumMediaAdapter adapter;

    CaptureClickListener(AlbumMediaAdapter adapter) {
        this.adapter = adapter;
    }

    static final void captureAdvice(CaptureClickListener _this, View view, JoinPoint joinPoint) {
        // With any other kind of context the click does nothing.
        if (view.getContext() instanceof AlbumMediaAdapter.CaptureListener) {
            ((AlbumMediaAdapter.CaptureListener) view.getContext()).capture();
        }
    }

    // The click runs through the aspect's around advice, which invokes captureAdvice via the closure.
    @Override
    public void onClick(View v) {
        try {
            ClickClosureAdvice closureAdvice = new ClickClosureAdvice(new Object[]{
                    this, v, Factory.makeJP(onClickStaticPart, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(closureAdvice.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice unchanged, checked ones included, without
            // declaring it.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AlbumMediaAdapter.java", CaptureClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.AlbumMediaAdapter$1", "android.view.View", "v", "", "void"), 85);
    }

}
