/*
 * Click listener for the play-all view. onClick does not run the click body itself. It builds a
 * join point from the static part made once in the class initializer, packs this listener, the
 * view and that join point into a closure, and hands the closure to the shared aspect's
 * around-click handler. onClickAdvice holds the body that plays the whole ranking list. Throwables
 * from the handler pass through rethrow unchanged, which needs no throws clause because the cast
 * to T is unchecked.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationRankListActivity$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint = null;
    final EducationRankListActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final Factory aspectFactory = new Factory("EducationRankListActivity.java", EducationRankListActivity$1.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity$1", "android.view.View", "v", "", "void"), 153);
    }

    EducationRankListActivity$1(EducationRankListActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens until a playlist with a non-empty queue has arrived, since play stays null
     * before the first successful load. It then tags the playlist with the ranking source label,
     * opens the play screen at index 0, logs the event with the current role mode and loads the
     * player tool.
     */
    static final void onClickAdvice(EducationRankListActivity$1 listener, View view, JoinPoint point) {
        if (listener.activity.play != null && listener.activity.play.getQueue() != null && !listener.activity.play.getQueue().isEmpty()) {
            listener.activity.play.setStatisticsSource("排行榜");
            PlayDetailActivity.Companion.launchWithPlaylist(listener.activity, "排行榜", listener.activity.play, 0);
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), (new EventTracker.UmEventBuilder("zjtjphb_bfqb")).addAttribute("mode", TextFormatUtil.getModeName(listener.activity.controller.getRoleMode())));
            listener.activity.openPlayerTool();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick((new RankListFirstClickClosure(new Object[]{this, view, currentJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
