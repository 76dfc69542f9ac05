/*
 * Handles a tap on a video tile by passing the tapped view and its item to the adapter's
 * ItemListener. onClick wraps the click in a join point built from the static part set in the
 * class initializer. It then gives AspectJFixAspect.aroundOnClick a VideoClickClosure holding this
 * listener, the view and the join point. handleVideoClick is the static handler that takes those
 * same three values. Throwables from the aspect are rethrown unchanged by sneakyThrow.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class VideoClickListener implements View.OnClickListener{
    final ToggleNineGridAdapter adapter;
    /**
     * The item bound when the listener was created; it goes to onVideoClick together with the
     * tapped view.
     */
    final NineGridItem item;

    VideoClickListener(ToggleNineGridAdapter adapter, NineGridItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new VideoClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        // Built once per class and shared by every instance. It describes an execution of a public
        // onClick(View) returning void.
        Factory factory = new Factory("ToggleNineGridAdapter.java", VideoClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter$3", "android.view.View", "v", "", "void"), 292);
    }

    /**
     * Sends the tapped view and the bound item; nothing happens while no listener is set.
     */
    static final void handleVideoClick(VideoClickListener listener, View v, JoinPoint joinPoint) {

        if (listener.adapter.listener != null) {
            listener.adapter.listener.onVideoClick(v, listener.item);
        }
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
