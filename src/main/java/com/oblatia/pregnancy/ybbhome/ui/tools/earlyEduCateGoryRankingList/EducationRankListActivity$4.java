/*
 * Item click listener for the ranking list adapter. onItemClick boxes the position with
 * Conversions.intObject, because join point arguments and closure state are object arrays. It then
 * passes this listener, the adapter, view, boxed position and join point as a closure to the
 * aspect's item-click handler. onItemClickAdvice holds the body, which starts playback at the
 * tapped entry and opens the player tool. Throwables from the handler are rethrown unchanged.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class EducationRankListActivity$4 implements BaseQuickAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart joinPoint = null;
    final EducationRankListActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        final Factory aspectFactory = new Factory("EducationRankListActivity.java", EducationRankListActivity$4.class);
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 182);
    }

    EducationRankListActivity$4(EducationRankListActivity activity) {
        this.activity = activity;
    }

    static final void onItemClickAdvice(EducationRankListActivity$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        // Rows exist only after onEventMainThread has filled items, and that same step sets play,
        // so play is set by the time a row can be tapped.
        listener.activity.play.setStatisticsSource("排行榜");
        // The adapter position goes unchanged as the playlist start index, so tapping the third
        // row starts at index 2.
        PlayDetailActivity.Companion.launchWithPlaylist(listener.activity, "排行榜", listener.activity.play, position);
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), (new EventTracker.UmEventBuilder("zjtjphb_bfnr")).addAttribute("mode", TextFormatUtil.getModeName(listener.activity.controller.getRoleMode())));
        listener.activity.openPlayerTool();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // the click body runs through the aspect's around advice
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            AspectJFixAspect.getInstance().aroundBaseQuickAdapterOnItemClickListener((new RankListItemChildClickClosure(new Object[]{this, adapter, view, Conversions.intObject(position), currentJoinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
