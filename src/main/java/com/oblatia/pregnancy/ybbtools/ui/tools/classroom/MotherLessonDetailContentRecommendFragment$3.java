package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The lesson page's series list item listener (the first commit's ClassroomItemClickClosure names it): a tap on
 * another lesson of the series marks it and opens its page; a tap on the lesson on screen does nothing. The tap runs
 * through the app's click aspect (WovenClick).
 */
class MotherLessonDetailContentRecommendFragment$3 implements AdapterView.OnItemClickListener {
    final MotherLessonDetailContentRecommendFragment fragment;

    MotherLessonDetailContentRecommendFragment$3(MotherLessonDetailContentRecommendFragment fragment) {
        this.fragment = fragment;
    }

    static final void onItemClickAction(MotherLessonDetailContentRecommendFragment$3 listener, AdapterView<?> adapterView,
                                        View view, int position, long id, JoinPoint joinPoint) {
        MotherLessonDetailContentRecommendFragment fragment = listener.fragment;
        if (fragment.seriesAdapter.getSeriesItem(position) != null
                && fragment.seriesAdapter.getSeriesItem(position).getId() == fragment.lessonInfo.getId()) {
            return;
        }
        fragment.seriesAdapter.setSelectedPosition(position);
        YbbPregnancyToolDock.toolConfig.startClassRoomDetail(fragment.getContext(), (long) fragment.seriesAdapter.getSeriesItem(position).getId());
        EventTracker.trackEvent(fragment.getContext(), "");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WovenClick.runAdapterItemClick(this, adapterView, view, position, id, ClassroomItemClickClosure::new);
    }
}
