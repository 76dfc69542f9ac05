/*
 * Records a tracking event, then starts RecentActivity with an explicit Intent built from the
 * owning adapter's context, which also launches it.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Intent;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.music.RecentActivity;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

/**
 * 最近播放模块更多点击，跳转最近播放页
 */

class RecentClickListener implements View.OnClickListener {
    final EducationAssistantRecommendAdapter owner;

    RecentClickListener(EducationAssistantRecommendAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        owner.getAdapterContext().startActivity(new Intent(owner.getAdapterContext(), RecentActivity.class));
    }
}
