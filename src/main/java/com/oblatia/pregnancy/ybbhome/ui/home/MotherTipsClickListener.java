/*
 * Click handler for the mother-tips row of HomePageHuaiYunFragment. It records statistics and
 * opens MotherChangeActivity for the week of the pager's current page, passing the tip text that
 * is currently shown.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;

class MotherTipsClickListener implements View.OnClickListener {
    final HomePageHuaiYunFragment owner;

    MotherTipsClickListener(HomePageHuaiYunFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the header pager and its adapter exist.
        if (owner.headAdapter != null && owner.headPager != null) {
            EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
            EventTracker.trackDelayed(PregnancyHomeApp.getContext(), "");
            int position = owner.headPager.getCurrentItem();
            // The week index is (position + 1) / 7 with integer division: position 5 gives 0,
            // position 6 gives 1 and position 13 gives 2.
            MotherChangeActivity.Companion.start(PregnancyHomeApp.getContext(), ((position + 1) / 7), owner.motherTipsView.getText().toString(), false);
        }
    }
}
