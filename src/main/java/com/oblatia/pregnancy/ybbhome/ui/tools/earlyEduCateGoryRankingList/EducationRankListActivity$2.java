/*
 * Click listener on the loading view, which acts as the retry control after a failed load. Like
 * the other listeners here, its click body runs through the aspect's around-click handler, packed
 * with the listener, view and join point into a closure.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationRankListActivity$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint = null;
    final EducationRankListActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final Factory aspectFactory = new Factory("EducationRankListActivity.java", EducationRankListActivity$2.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity$2", "android.view.View", "v", "", "void"), 165);
    }

    EducationRankListActivity$2(EducationRankListActivity activity) {
        this.activity = activity;
    }

    /**
     * Taps while the status is STATUS_LOADING are ignored, so repeated taps cannot stack requests.
     * Any other status, such as retry or no network, calls loadData, which switches back to
     * loading before the next request starts.
     */
    static final void onClickAdvice(EducationRankListActivity$2 listener, View view, JoinPoint point) {
        if (listener.activity.loadingView.getStatus() != LoadingView.STATUS_LOADING) {
            listener.activity.loadData();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick((new RankListSecondClickClosure(new Object[]{this, view, currentJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
