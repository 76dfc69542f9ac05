package com.oblatia.seeyoubaby.ui.pregnancy.home;

import android.os.Bundle;

import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2;

/**
 * The pregnancy knowledge day by day (route "/mother/home/todayParenting"): the home baby's days,
 * counted back from its due date, each with its knowledge page (PregnancyKnowledgeContainerFragment).
 */
public class PregnancyHomeActivity extends BabyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_pregnancy_container, PregnancyKnowledgeContainerFragment.Companion
                            .newInstance(TodayKnowledgeManager2.INSTANCE.getBabyBirthdayCalendar()))
                    .commit();
        }
    }
}
