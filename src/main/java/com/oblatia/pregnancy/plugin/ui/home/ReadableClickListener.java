/*
 * Handles taps on the readable feed row by starting a refresh. onClick wraps the listener, view
 * and a join point in a ReadableClickClosure and hands it to AspectJFixAspect.aroundOnClick.
 * handleClick runs when that closure's run is called.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReadableClickListener implements View.OnClickListener {

    /**
     * Set by the static initializer before any click uses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final HomeFeedsAdapter adapter;

    static {
        ajc$preClinit();
    }

    ReadableClickListener(HomeFeedsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        /**
         * 文字可刷新item
         */
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new ReadableClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(ReadableClickListener readableClickListener, View v, JoinPoint joinPoint) {
        // The externally supplied refresh layout wins only when it is set and visible; otherwise
        // the adapter's header is refreshed, which does nothing if no header row has been created.
        if (readableClickListener.adapter.refreshLayout != null && readableClickListener.adapter.refreshLayout.getVisibility() == View.VISIBLE) {
            readableClickListener.adapter.refreshLayout.triggerRefresh();
        } else {
            readableClickListener.adapter.refreshHeader();
        }
    }



    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFeedsAdapter.java", ReadableClickListener.class);
        // Describes execution of onClick(View) for the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 186);
    }

    // 原样抛出任意异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
