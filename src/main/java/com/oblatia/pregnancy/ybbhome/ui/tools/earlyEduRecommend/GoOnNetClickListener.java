/*
 * Handles the "go on" button of the mobile-data tip. It hides the tip and sets
 * MusicPlayerManager.sPendingReset to true, which makes canPlay, requestData and the BooleanHolder
 * handler in the activity stop showing the tip and pausing on a non-Wi-Fi connection. It then
 * fetches the book if no pages are loaded yet, or otherwise resumes the current song. The tap
 * arrives through AspectJFixAspect.aroundOnClick like the other listeners here.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoOnNetClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;
    final View netTipView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", GoOnNetClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 436);
    }

    GoOnNetClickListener(PictureBookDetailActivity activity, View netTipView) {
        this.activity = activity;
        this.netTipView = netTipView;
    }

    static final void handleClick(GoOnNetClickListener listener, View view, JoinPoint joinPoint) {
        listener.netTipView.setVisibility(View.GONE);
        // Must be set before requestData below, whose own Wi-Fi check would otherwise open this
        // tip again.
        MusicPlayerManager.sPendingReset = true;
        // No pages means the fetch never ran or returned nothing, so the fetch is started; the
        // playlist is built later when the PictureBookEvent arrives.
        if (listener.activity.pageItems.size() == 0) {
            listener.activity.requestData();
        } else {
            MusicPlayerManager.getInstance().resumeCurrent();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity13ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Always throws; T is erased, so the Throwable leaves onClick as it was thrown.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
