/*
 * Click listener that reports a wrapped row's original-adapter position to the FeedsAdapter's
 * OnItemClickListener. onClick does not forward directly: it packs itself, the view and a
 * JoinPoint built from the static part into an OnClickClosure and hands that to the
 * AspectJFixAspect around advice, which runs the closure to reach onClickAroundBody0. The static
 * part is built once, in the static initializer.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 原始数据项的点击，转发给 FeedsAdapter 的 OnItemClickListener
 */
class OriginalItemClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final int          realPosition;

    OriginalItemClickListener(FeedsAdapter feedsAdapter, int position) {
        this.adapter = feedsAdapter;
        this.realPosition = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            aspect.aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Looks the listener up at click time, so one set after binding still fires; with no listener
     * the click is ignored.
     */
    static final void onClickAroundBody0(OriginalItemClickListener listener, View view, JoinPoint joinPoint) {
        {
            if (listener.adapter.getOnItemClickListener() != null) {
                listener.adapter.getOnItemClickListener().onItemClick(listener.realPosition);
            }
        }
    }
    
    private static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initStaticParts();
    }
    
    private static void initStaticParts() {
        Factory factory = new Factory("FeedsAdapter.java", OriginalItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.FeedsAdapter$2", "android.view.View", "v", "", "void"), 1046);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows any Throwable from onClick as is, checked ones included, without wrapping.
        throw (T) thrown;
    }
}
