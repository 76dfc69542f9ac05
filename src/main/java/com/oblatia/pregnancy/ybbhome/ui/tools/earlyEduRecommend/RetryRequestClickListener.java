/*
 * Handles taps on the activity's loading view, fetching the book again only when that view is in
 * its no-network state. Any other status, such as loading or hidden, ignores the tap. requestData
 * rechecks the network and, if still offline, sets the no-network status again, so later taps keep
 * retrying. The tap goes through AspectJFixAspect.aroundOnClick with this listener, the view and a
 * join point built at class load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryRequestClickListener implements View.OnClickListener {
    /**
     * Set in the static initializer; onClick builds each join point from it.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", RetryRequestClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 190);
    }

    RetryRequestClickListener(PictureBookDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(RetryRequestClickListener listener, View view, JoinPoint joinPoint) {
        // 仅在网络错误状态下点击重新请求
        if (listener.activity.loadingStateView.getStatus() == LoadingView.STATUS_NONETWORK) {
            // A fetch started here shows the loading status, so further taps do nothing until
            // requestData sets no-network again.
            listener.activity.requestData();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity2ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Always throws; the erased generic cast passes any Throwable out of onClick without wrapping
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
