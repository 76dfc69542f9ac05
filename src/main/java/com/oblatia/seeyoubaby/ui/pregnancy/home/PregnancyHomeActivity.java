package com.oblatia.seeyoubaby.ui.pregnancy.home;

import android.os.Bundle;
import android.view.ViewGroup;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BBjBabyModel;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyListLoader;
import com.oblatia.seeyoubaby.ui.pregnancy.views.PregnancyActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The pregnancy knowledge day by day (route "/mother/home/todayParenting"): the baby's days, counted back
 * from its date, each with its knowledge page (PregnancyKnowledgeContainerFragment), under the page's own
 * title bar (PregnancyActionBar): the baby shown, and a switch to the user's other babies that show
 * knowledge (BabyListLoader). The page opens on the home baby, and turns to the baby the action bar restores
 * once the babies are loaded.
 */
public class PregnancyHomeActivity extends BabyBaseActivity implements PregnancyActionBar.ActionBarListener {
    private PregnancyActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_home);
        actionBar = new PregnancyActionBar(this);
        actionBar.setActionBarListener(this);
        ((ViewGroup) findViewById(R.id.fl_pregnancy_title)).addView(actionBar);
        // a recreated page keeps its fragment, and the baby it showed
        final Calendar homeBaby = savedInstanceState == null ? TodayKnowledgeManager2.INSTANCE.getBabyBirthdayCalendar() : null;
        if (homeBaby != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_pregnancy_container, PregnancyKnowledgeContainerFragment.Companion.newInstance(homeBaby))
                    .commit();
        }
        BabyListLoader.INSTANCE.load(new BabyListLoader.LoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<? extends BBjBabyModel> list) {
                BBjBabyModel baby = actionBar.updateBabyList(new ArrayList<>(list));
                Calendar date = baby == null ? null : DateUtils2.parseDate(baby.birthday);
                if (homeBaby != null && date != null && !DateUtils2.isSameDay(date, homeBaby)) {
                    showKnowledge(date);
                }
            }
        });
    }

    private void showKnowledge(Calendar date) {
        if (date == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_pregnancy_container, PregnancyKnowledgeContainerFragment.Companion.newInstance(date))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBabySelected(BBjBabyModel bbjModel) {
        showKnowledge(DateUtils2.parseDate(bbjModel.birthday));
    }

    @Override
    public void onBackAction() {
        finish();
    }
}
