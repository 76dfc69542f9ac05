/*
 * Click listener for the back image. Its one action, closing the activity, sits in onClickAdvice.
 * That body is reached through the aspect's around-click handler via a closure holding this
 * listener, the view and a join point built from the static part created in the class initializer.
 * Any Throwable from the handler is rethrown unchanged.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationRankListActivity$3 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint = null;
    final EducationRankListActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final Factory aspectFactory = new Factory("EducationRankListActivity.java", EducationRankListActivity$3.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity$3", "android.view.View", "v", "", "void"), 174);
    }

    EducationRankListActivity$3(EducationRankListActivity activity) {
        this.activity = activity;
    }

    static final void onClickAdvice(EducationRankListActivity$3 listener, View view, JoinPoint point) {
        // No result is set before finishing, so the caller gets none back.
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick((new RankListThirdClickClosure(new Object[]{this, view, currentJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
