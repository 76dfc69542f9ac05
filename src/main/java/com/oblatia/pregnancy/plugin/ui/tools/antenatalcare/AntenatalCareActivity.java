package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * The antenatal checks, one page a check (AntenatalCarePagerAdapter), a tab each with the check's weeks. It opens at
 * the check its caller names: extra "time" (the check, 1 to 13), else "days" (a day of pregnancy: the check of that
 * day, or the one before, as the new list reads it), else the check of today's stage; "title" is the title bar's.
 * AntenatalCareActivityFlow describes its steps. The tools' graph (app/ToolBeanModule) injects it,
 * antenatalcare/AntenatalCareABTestActivity, the new list's rows and oustside/ToolsActivityLauncher open it.
 */
public class AntenatalCareActivity extends PregnancyActivity {

    AntenatalCareController controller;
    AdvancedPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    AntenatalCarePagerAdapter pagerAdapter;
    int time = -1;
    int days;
    String title;
    int fromSource;
    boolean scrollToPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new AntenatalCareController();
        setContentView(R.layout.antenatal_care);
        getIntentData(getIntent());
        initView();
        initTabLayout();
    }

    public void getIntentData(Intent intent) {
        time = intent.getIntExtra("time", -1);
        days = intent.getIntExtra("days", 0);
        title = intent.getStringExtra("title");
        fromSource = intent.getIntExtra("from", 0);
        scrollToPhoto = intent.getBooleanExtra("tag_is_scroll_to_photo_in_intent_time", false);
    }

    public void initView() {
        if (TextUtils.isEmpty(title)) {
            titleBarCommon.setTitle(R.string.antenatal_care_title);
        } else {
            titleBarCommon.setTitle(title);
        }
        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    public void initTabLayout() {
        List<String> titles = controller.getWeekRangeLabels();
        pagerAdapter = new AntenatalCarePagerAdapter(getSupportFragmentManager(), controller.getRequester(), titles, this,
                fromSource, time, scrollToPhoto);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(getSelectedCheck(titles.size()) - 1);
    }

    /** The check to open, from 1: the one the caller named, else the one of its day, else today's. */
    int getSelectedCheck(int count) {
        int check = time;
        if ((check < 1 || check > count) && days > 0) {
            List<Integer> checkDays = controller.getRequester();
            check = count;
            for (int i = 0; i < checkDays.size(); i++) {
                if (checkDays.get(i) == days) {
                    check = i + 1;
                    break;
                } else if (checkDays.get(i) > days) {
                    check = i;
                    break;
                }
            }
        }
        if (check < 1 || check > count) {
            check = controller.getCurrentStage();
        }
        return check;
    }

    @Override
    protected void onDestroy() {
        controller.syncAllData(getApplicationContext(), false);
        super.onDestroy();
    }
}
